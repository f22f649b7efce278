/*
 * Lists teacher columns from HotTeacheBean's data in a RecyclerView. Each row shows an avatar
 * loaded by Glide with rounded corners and source-level disk caching, a title, the content
 * rendered from HTML, and the instructor's name. Taps on the row's rel view go to the listener set
 * through setOnItemClickListener, along with the holder's layout position at tap time.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.HotTeacheBean;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HotNewsAdapter extends RecyclerView.Adapter<MyHotNewsViewHolder> {
    private final Context mContext;
    private final HotTeacheBean mBean;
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


    public HotNewsAdapter(Context mcontext, HotTeacheBean bean) {
        this.mContext = mcontext;
        this.mBean = bean;
        from = LayoutInflater.from(mContext);
    }


    @Override
    public MyHotNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.include_virtuosopage_item,
                parent, false);
        return new MyHotNewsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyHotNewsViewHolder holder, int position) {
        Glide.with(mContext).
                load(mBean.getData().getColumns().get(position).getAvatar_large())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mimga);
        holder.title.setText(mBean.getData().getColumns().get(position).getTitle());
        // Html.fromHtml turns the content's markup into styled text, so tags are not shown as raw
        // characters.
        holder.intro.setText(Html.fromHtml(mBean.getData().getColumns().get(position).getContent()));
        holder.name.setText(mBean.getData().getColumns().get(position).getInstructor_name());
        // The tap handler is attached only when a listener is already set at bind time.
        if (mOnItemClickListener != null) {
            holder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read on tap, so it stays correct after items move.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.rel, layoutPostion);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null data object gives zero items; otherwise the count is the size of its columns
        // list.
        return mBean.getData() == null ? 0 : mBean.getData().getColumns().size();
    }
}
