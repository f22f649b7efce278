/*
 * Holds the views of one chapter row so LuBoDetailAdapter can update them on each bind without
 * searching the layout again. Every lookup happens once, in the constructor, and the adapter reads
 * the package-private fields directly.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.view.ButtonCircleProgressBar;

class LuBoViewHolder extends RecyclerView.ViewHolder{

    ImageView img;
    TextView title;
    RelativeLayout all;
    RelativeLayout mButton;
    ButtonCircleProgressBar mProgress;
    TextView error;

    /**
     * The casts assume each id in the inflated layout belongs to a widget of the matching type, so
     * a mismatched layout throws ClassCastException here.
     */
    public LuBoViewHolder(View inflate) {
        super(inflate);
        all = (RelativeLayout)inflate.findViewById(R.id.all);
        mButton = (RelativeLayout) inflate.findViewById(R.id.button);
        mProgress = (ButtonCircleProgressBar) inflate.findViewById(R.id.progressBar);
        img = (ImageView) inflate.findViewById(R.id.stateImg);
        error = (TextView) inflate.findViewById(R.id.error);
        title = (TextView) inflate.findViewById(R.id.title);

    }
}
