/*
 * RecyclerView holder that finds an item's image, name and title views and its rel container once
 * at creation and keeps them in package-private fields for the adapter to bind.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

/**
 * 名师条目（item_teach）
 */
class MyStartTeachViewHolder extends RecyclerView.ViewHolder {

    ImageView mimga;
    TextView name;
    TextView title;
    View rel;

    public MyStartTeachViewHolder(View itemView) {
        super(itemView);
        this.mimga = (ImageView) itemView.findViewById(R.id.img);
        this.name = (TextView) itemView.findViewById(R.id.name);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.rel = itemView.findViewById(R.id.rel);
    }
}
