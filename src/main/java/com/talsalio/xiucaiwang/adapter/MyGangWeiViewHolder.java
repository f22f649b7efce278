/*
 * Caches one course row's image, title and container views, found by id once in the constructor.
 * MyGangWeiCourse_AD fills them on each bind and attaches row taps to the container.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MyGangWeiViewHolder extends RecyclerView.ViewHolder{

    ImageView mimga;
    TextView text;
    RelativeLayout rel_all;

    MyGangWeiViewHolder(View itemView) {
        super(itemView);
        mimga = (ImageView) itemView.findViewById(R.id.child_img);
        text = (TextView) itemView.findViewById(R.id.child_text);
        rel_all = (RelativeLayout) itemView.findViewById(R.id.all);
    }
}
