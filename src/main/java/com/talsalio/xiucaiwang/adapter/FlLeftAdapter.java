/*
 * Binds the left category column, with each row showing a category name and icon. The row at
 * position mId gets a white background, and every other row gets the f2f2f2 color.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.GETCATE_Bean;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.ArrayList;

public class FlLeftAdapter extends CommonAdapter {
    /**
     * Index of the highlighted row. The three-argument constructor leaves it at 0, so the first
     * category starts highlighted.
     */
    private int mId;
    public FlLeftAdapter(Context mContext, ArrayList<GETCATE_Bean.SET_Data> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }
    public FlLeftAdapter(Context mContext, ArrayList<GETCATE_Bean.SET_Data> datas, int layoutId, int id) {
      this(mContext, datas, layoutId);
      mId=id;
    }

    @Override
    public void convert(ViewHolder holder, int position) {

        if (position == mId) {
            holder.setMBackgroundColor(R.id.item_bg, R.color.white);
        } else {
            holder.setMBackgroundColor(R.id.item_bg,R.color.f2f2f2);
        }
        GETCATE_Bean.SET_Data cetcate = (GETCATE_Bean.SET_Data) getItem(position);
        holder.setText(R.id.item_fl_name,cetcate.name)
                .setImgUrlXutils(R.id.item_fl_img,cetcate.icon_url);
    }
}
