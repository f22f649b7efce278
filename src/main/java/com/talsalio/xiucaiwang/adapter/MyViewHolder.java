/*
 * Finds and holds the views of one home-page small course card, once per holder, for
 * RecyclerviewAdapter to fill on each bind.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView mImg;
    TextView mTitle;
    TextView mMode;
    TextView mTime;
    RelativeLayout rl;

    public MyViewHolder(View view) {
        super(view);
        // 初始化控件
        mImg = (ImageView) view.findViewById(R.id.classcard_img_one);
        mTitle = (TextView) view.findViewById(R.id.classcard_title_one);
        mMode = (TextView) view.findViewById(R.id.classcard_mode_one);
        mTime = (TextView) view.findViewById(R.id.classcard_time_one);
        rl = (RelativeLayout) view.findViewById(R.id.homepager_small_relativelayout);
    }
}
