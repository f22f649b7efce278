/*
 * Shows one image per entry in Bean_Two's data list in a RecyclerView, loaded by Glide with
 * rounded corners, a placeholder and source-level disk caching. Taps on an image are passed to the
 * listener set through setOnItemClickListener, along with the holder's current layout position.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HotJobAdapter extends RecyclerView.Adapter<MyHotJobViewHolder> {
    private final Context mContext;
    private final Bean_Two mBean;
    private final LayoutInflater from;
    /**
     * Typed as NewCourseAdapter's listener interface, so setOnItemClickListener accepts that type.
     */
    private NewCourseAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(NewCourseAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }


    public HotJobAdapter(Context mcontext, Bean_Two bean) {
        this.mContext = mcontext;
        this.mBean = bean;
        from = LayoutInflater.from(mContext);
    }


    @Override
    public MyHotJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching it gives the row the parent's layout params;
        // RecyclerView adds the view itself.
        View view = from.inflate(R.layout.item_hotjob,
                parent, false);
        return new MyHotJobViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyHotJobViewHolder holder, int position) {
        Glide.with(mContext).
                load(mBean.getData().get(position).getImg_url())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mimga);
        // The tap handler is attached only if a listener exists when the row is bound, so rows
        // bound before setOnItemClickListener get none until they are bound again.
        if (mOnItemClickListener != null) {
            holder.mimga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // reflects where the row is now.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.mimga, layoutPostion);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null data list gives zero items.
        return mBean.getData() == null ? 0 : mBean.getData().size();
    }
}
