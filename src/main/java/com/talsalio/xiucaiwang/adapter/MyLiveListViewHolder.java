/*
 * RecyclerView holder that keeps the image view and the time, number and type text views of one
 * list item, found by id once at creation and then read directly by binding code.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

/**
 * 直播列表条目（item_livelist）；img 和 type 的 id 由宿主按 view.getId() 区分
 */
class MyLiveListViewHolder extends RecyclerView.ViewHolder {

    ImageView mimga;
    TextView time;
    TextView number;
    TextView type;

    public MyLiveListViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout has no view with that id; the cast still
        // passes, so the problem shows only when the field is used.
        this.mimga = (ImageView) itemView.findViewById(R.id.img);
        this.time = (TextView) itemView.findViewById(R.id.time);
        this.number = (TextView) itemView.findViewById(R.id.number);
        this.type = (TextView) itemView.findViewById(R.id.type);
    }
}
