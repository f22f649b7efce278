/*
 * Keeps the one image view, with id itemNewCourse, of each row, found once at construction.
 * NewCourseAdapter loads a banner into it and uses it as the tap target.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talsalio.xiucaiwang.R;

class MyNewCourseViewHolder extends RecyclerView.ViewHolder{

    ImageView mimga;
    public MyNewCourseViewHolder(View itemView) {
        super(itemView);
        this.mimga = (ImageView) itemView.findViewById(R.id.itemNewCourse);
    }
}
