/*
 * Holds the single course text view of a row, found once by id so an adapter can set its text on
 * each bind.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MyFeiLeiViewHolder extends RecyclerView.ViewHolder{


    TextView text;
    public MyFeiLeiViewHolder(View inflate) {
        super(inflate);
        this.text = (TextView) inflate.findViewById(R.id.coursetext);
    }
}
