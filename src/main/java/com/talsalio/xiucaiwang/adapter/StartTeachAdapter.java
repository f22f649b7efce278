/*
 * Binds the entries in Bean_Two's data list to item_teach rows, each showing a circular avatar, a
 * nickname and a position, and forwards clicks to a NewCourseAdapter.OnItemClickListener. The
 * listener has to be set before rows bind, because onBindViewHolder attaches click handlers only
 * when one is present.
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
import com.talsalio.xiucaiwang.view.myGlideCircleTransform;

public class StartTeachAdapter extends RecyclerView.Adapter<MyStartTeachViewHolder> {
    private final LayoutInflater from;
    private final Bean_Two mBean;
    private final Context mContext;
    /**
     * Typed with NewCourseAdapter's listener interface rather than the one nested in this class;
     * setOnItemClickListener takes the same type.
     */
    private NewCourseAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(NewCourseAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public StartTeachAdapter(Context context, Bean_Two monthLottery) {
        this.mContext = context;
        this.mBean = monthLottery;
        from = LayoutInflater.from(context);
    }

    @Override
    public MyStartTeachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = from.inflate(R.layout.item_teach, parent, false);

        MyStartTeachViewHolder myStartTeachViewHolder = new MyStartTeachViewHolder(inflate);
        return myStartTeachViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyStartTeachViewHolder holder, int position) {
        // The avatar is centre-cropped and passed through myGlideCircleTransform with 1 and the
        // gray colour resource.
        Glide.with(mContext).load(mBean.getData().get(position).getAvatar_large()).centerCrop()
                .transform(new myGlideCircleTransform(mContext,1,mContext.getResources().getColor(R.color.colorGray_99)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mimga);
        holder.name.setText(mBean.getData().get(position).getNickname());
        holder.title.setText(mBean.getData().get(position).getPosition());

        if (mOnItemClickListener != null) {
            holder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at click time so it matches the row's current
                    // place.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.rel, layoutPostion);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows; the bean itself must be non-null.
        return mBean.getData() == null ? 0 : mBean.getData().size();
    }

    //对外暴露的点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

}
