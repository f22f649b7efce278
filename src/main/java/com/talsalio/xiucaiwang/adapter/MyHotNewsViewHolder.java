/*
 * RecyclerView holder that finds the image, title, intro, name and rel views once, when it is
 * created, so binding code reads these package-private fields instead of searching the item view
 * each time.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

/**
 * 名家专栏条目（include_virtuosopage_item）
 */
class MyHotNewsViewHolder extends RecyclerView.ViewHolder {

    ImageView mimga;
    TextView title;
    TextView intro;
    TextView name;
    View rel;

    public MyHotNewsViewHolder(View itemView) {
        super(itemView);
        this.mimga = (ImageView) itemView.findViewById(R.id.img);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.intro = (TextView) itemView.findViewById(R.id.intro);
        this.name = (TextView) itemView.findViewById(R.id.name);
        // rel is kept as a plain View, so no cast depends on the container type in the layout.
        this.rel = itemView.findViewById(R.id.rel);
    }
}
