/*
 * Fills the home-page tag row: each item shows a name and an icon loaded from icon_url. When a
 * listener is set, a tap or long press on the item background reports the holder's current layout
 * position. Items come from an external list, and a null list gives no items.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.HomePageClassfive;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标签logo页
 */
public class RecyclerviewAdapterLogo extends RecyclerView.Adapter<ViewHolder> {

    private List<HomePageClassfive.Module> list;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater from;
    private Context context;

    public RecyclerviewAdapterLogo(Context context, ArrayList<HomePageClassfive.Module> list) {
        this.context = context;
        this.list = list;
        from = LayoutInflater.from(context);
    }


    public  void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 文本信息显示
        holder.tv.setText(list.get(position).name);


        // A new BitmapUtils is created on every bind, and the icon is loaded from icon_url into
        // the view.
        BitmapUtils bit = new BitmapUtils(context);
        bit.display(holder.img,list.get(position).icon_url);

        // Both handlers are attached only if a listener was set before this bind.
        if (mOnItemClickListener != null ) {
            holder.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.bg,layoutPosition);
                }
            });
            holder.bg.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickListener.onItemLongClick(holder.bg,layoutPosition);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
                }
                });
            }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_popou_listview_left, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    // 提供事件点击的：接口回调技术
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
