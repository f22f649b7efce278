/*
 * Shows the banner images from a Bean_Two's data list as rows, each loaded with rounded corners, a
 * placeholder and disk caching into a MyNewCourseViewHolder. The bean is kept, and both
 * getItemCount and onBindViewHolder call getData() each time, so the row count follows whatever
 * list the bean returns at that moment. The image view also serves as the tap target and reports
 * its current layout position to the listener if one was set before binding.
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

public class NewCourseAdapter extends RecyclerView.Adapter<MyNewCourseViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    private final Bean_Two mBean;
    private final LayoutInflater from;
    private final Context mContext;

    public NewCourseAdapter(Context context, Bean_Two bean) {

        mContext = context;
        mBean = bean;
        from = LayoutInflater.from(context);
    }

    @Override
    public MyNewCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_newcourse, parent, false);
        MyNewCourseViewHolder myViewHolder = new MyNewCourseViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyNewCourseViewHolder holder, final int position) {
        // The position indexes the same list that getItemCount sized, with rounding radius 10 and
        // margin 5.
        Glide.with(mContext).load(mBean.getData().get(position).getBanner_url())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mimga);
        if(mOnItemClickListener!=null){
            holder.mimga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when tapped, so it reflects the row's current
                    // place.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.mimga,layoutPostion);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null data list gives zero rows, but the bean itself must be non-null or this call
        // throws.
        return mBean.getData() == null?0:mBean.getData().size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int postion);
    }
}
