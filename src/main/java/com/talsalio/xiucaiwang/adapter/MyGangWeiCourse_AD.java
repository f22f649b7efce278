/*
 * Shows a list of course beans as rows, each with a title and a rounded, disk-cached banner image,
 * and sets each row's background from where it sits in the list. onCreateViewHolder inflates the
 * child layout into a MyGangWeiViewHolder. onBindViewHolder fills the text, the image and the
 * background, and attaches a tap handler to the container when a listener has been set. The list
 * is kept by reference and sized again on each count or bind.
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
import com.talsalio.xiucaiwang.domain.KonwledgeNoChilid;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyGangWeiCourse_AD extends RecyclerView.Adapter<MyGangWeiViewHolder>{

    private final Context mContext;
    /**
     * The constructor takes a raw List, so its elements must be CourseBean or the reads in
     * onBindViewHolder throw ClassCastException.
     */
    private final List<KonwledgeNoChilid.DataBean.CourseBean> mData;
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public MyGangWeiCourse_AD(Context context, List datas) {
        mContext = context;
        mData = datas;
    }

    @Override
    public MyGangWeiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater applies no layout params from the row's XML root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.iten_gangwei_child2,null,false);
        return new MyGangWeiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyGangWeiViewHolder holder, int position) {
        holder.text.setText(mData.get(position).getCourse_title());
        // Corners are rounded with radius 10 and margin 5, the placeholder shows until the image
        // arrives, and the SOURCE strategy caches the downloaded original.
        Glide.with(mContext).load(mData.get(position).getBanner_url())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mimga);
        // The single-item check comes first so a row that is both first and last gets the centre
        // shape. With three items, position 0 gets the top drawable, 1 plain white and 2 the
        // bottom drawable.
        if (mData.size()==1){
            holder.rel_all.setBackgroundResource(R.drawable.gangwei_center);
        }else if (position == 0){
            holder.rel_all.setBackgroundResource(R.drawable.gangwei_top);
        }else if (position == mData.size() - 1){
            holder.rel_all.setBackgroundResource(R.drawable.gangwei_button);
        }else {
            holder.rel_all.setBackgroundResource(R.color.colorWhite);
        }
        if(mOnItemClickListener!=null){
            holder.rel_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time, so it stays correct after rows
                    // move.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.rel_all,layoutPostion);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData == null?0:mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
