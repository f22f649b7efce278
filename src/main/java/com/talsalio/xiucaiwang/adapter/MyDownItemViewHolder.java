/*
 * Keeps references to the views of one download row: checkbox, number, title, time and a
 * completion image. They are looked up once when the holder is created, so an adapter in this
 * package can fill and toggle them on each bind.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MyDownItemViewHolder extends RecyclerView.ViewHolder{


    RelativeLayout mItem;
    CheckBox mCheckBox;
    TextView mNumeber;
    TextView mTitle;
    TextView mTime;
     ImageView mImge;

    /**
     * The constructor is package-private, so only classes in this package can create these
     * holders.
     */
    MyDownItemViewHolder(View itemView) {
        super(itemView);
        mItem = (RelativeLayout) itemView.findViewById(R.id.all);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.downCheckBox);
        mNumeber = (TextView) itemView.findViewById(R.id.number);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mTime = (TextView) itemView.findViewById(R.id.time);
        mImge = (ImageView) itemView.findViewById(R.id.imgOk);

    }
}
