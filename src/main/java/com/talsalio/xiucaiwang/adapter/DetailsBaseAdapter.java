/*
 * Lists a course's chapters with their length and title and marks one chapter as current. Its icon
 * and title views are enabled, and those views on every other row are disabled. click records the
 * new current position and redraws the list.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.domain.DetailBean;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.tool.ViewHolder;

import java.util.ArrayList;

public class DetailsBaseAdapter extends CommonAdapter {
    /**
     * Starts at 0, so the first chapter is marked before any click.
     */
    private int mPostion;
    public DetailsBaseAdapter(Context mContext, ArrayList<DetailBean.Data.chapterData> arrayList, int layoutId) {
        super(mContext, arrayList, layoutId);
    }

    public void click(int postion) {

        mPostion = postion;
        //判断是否登录
        if (!"".equals(UIUtils.getString(mContext,"token",""))){
            InspectionEntry.isMuchLogin(mContext,false);
            UIUtils.putInt(mContext,"currentPosition",0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        DetailBean.Data.chapterData chapterdata = (DetailBean.Data.chapterData) getItem(position);
        if (position == mPostion) {
            holder.setEnabled(R.id.imageView1, true)
                    .setEnabled(R.id.content_course_tv, true);
        } else {
            holder.setEnabled(R.id.imageView1, false)
                    .setEnabled(R.id.content_course_tv, false);
        }

        holder.setText(R.id.time_course_tv, chapterdata.length)
                .setText(R.id.content_course_tv, chapterdata.title);

    }
}
