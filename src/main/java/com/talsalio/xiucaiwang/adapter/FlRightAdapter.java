/*
 * Binds the tag list of a category, with each row showing the tag name. The row whose position
 * equals id is colored text_tangerine, and the others use grey_1.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.GETCATE_Bean;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.ArrayList;

public class FlRightAdapter extends CommonAdapter {
    /**
     * Selected row index. It stays 0 unless the four-argument constructor sets it, so the first
     * tag starts highlighted.
     */
    private int id;
    public FlRightAdapter(Context mContext, ArrayList<GETCATE_Bean.SET_Data.GETCATETag_Data> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }
    public FlRightAdapter(Context mContext, ArrayList<GETCATE_Bean.SET_Data.GETCATETag_Data> datas, int layoutId,int id) {
        this(mContext, datas, layoutId);
        this.id=id;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        GETCATE_Bean.SET_Data.GETCATETag_Data cetcate = (GETCATE_Bean.SET_Data.GETCATETag_Data) getItem(position);
        if (position==id){
            holder.setColor(R.id.item_textview_popou,R.color.text_tangerine);
        }else{
            holder.setColor(R.id.item_textview_popou,R.color.grey_1);
        }

        holder.setText(R.id.item_textview_popou, cetcate.name);
    }
}
