/*
 * Caches the title, time, live-state, container, divider line and button views of one broadcast
 * row. They are found once by id when the holder is built, so a binding adapter can set them
 * directly through the package-private fields.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

class MyBroadcastViewHolder extends RecyclerView.ViewHolder{

    TextView mTitle;
    TextView mTime;
    TextView mState;
    RelativeLayout mAll;
    View mLine;
    TextView mButton;

    /**
     * If the inflated layout lacks one of these ids, findViewById returns null and that field
     * stays null.
     */
    public MyBroadcastViewHolder(View inflate) {
        super(inflate);
        mTitle = (TextView) inflate.findViewById(R.id.broadcast_title);
        mTime = (TextView) inflate.findViewById(R.id.broadcast_time);
        mState = (TextView) inflate.findViewById(R.id.broadcast_livestate);
        mAll = (RelativeLayout) inflate.findViewById(R.id.broadcast_all);
        mLine = (View) inflate.findViewById(R.id.broadcast_line);
        mButton = (TextView) inflate.findViewById(R.id.broadcast_button);
    }
}
