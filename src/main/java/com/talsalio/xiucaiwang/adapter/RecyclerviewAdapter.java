/*
 * Binds the home-page small course cards in a RecyclerView. Each card shows a banner, a title and
 * a price label: free, free for members, or free for a limited time with the days or hours
 * remaining. The label is worked out from is_vip and the free window's start and end times,
 * compared with the current time through GratisTime. Clicks are passed on through
 * OnItemClickListener with the holder's layout position.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.business.GratisTime;
import com.talsalio.xiucaiwang.domain.HomePageClassfive;
import com.talsalio.xiucaiwang.utils.GetTime;

import java.util.List;

/**
 * 首页课程小卡片的适配器
 */
public class RecyclerviewAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private List<HomePageClassfive.Module.SmallModule> list;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater from;
    private Context context;

    public RecyclerviewAdapter(Context context, List<HomePageClassfive.Module.SmallModule> list) {
        this.context = context;
        this.list = list;
        from = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The listener must be set before binding. Holders bound while it is null get no click
        // handler.
        if (mOnItemClickListener != null ) {
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right after items move
                    // without a rebind.
                    int layoutPostion= holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.rl,layoutPostion);
                }
            });
        }

        // A new BitmapUtils is created on every bind.
        BitmapUtils bit = new BitmapUtils(context);
        bit.display(holder.mImg,list.get(position).banner_url);

        holder.mTitle.setText(list.get(position).title);

        String presentTime = GetTime.getTime();
        // An is_vip of "0" marks a free course, shown in green with the time hidden.
        if("0".equals(list.get(position).is_vip)){
            holder.mMode.setText("免费");
            // Visibility and text color are set in every branch, because a recycled holder keeps
            // the state of the card it showed before.
            holder.mTime.setVisibility(View.GONE);
            holder.mMode.setTextColor(context.getResources().getColor(R.color.lvse));
        }else {
            String startTime = list.get(position).free_time_start;
            String endTime = list.get(position).free_time_end;
            // A course with both free-window times empty has no limited-time offer and is shown as
            // free for members.
            if ("".equals(startTime) && "".equals(endTime)){
                holder.mMode.setText("会员免费看");
                holder.mTime.setVisibility(View.GONE);
                holder.mMode.setTextColor(context.getResources().getColor(R.color.text_tangerine));
            }else {
                // The result is read by keys 1 to 5 as present, start and end time, a day count
                // and an hour count.
                SparseArray<Long> sparseArray = GratisTime.gratisTime(startTime, presentTime, endTime);
                Long presenT = sparseArray.get(1);
                Long startT = sparseArray.get(2);
                Long endT = sparseArray.get(3);
                Long valueTwo = sparseArray.get(4);
                Long hour = sparseArray.get(5);

                // The limits are strict, so the card shows limited-time free only strictly between
                // start and end. Otherwise it falls back to free for members.
                if (startT<presenT && presenT<endT){
                    holder.mMode.setText("限免");
                    holder.mTime.setVisibility(View.VISIBLE);
                    holder.mMode.setTextColor(context.getResources().getColor(R.color.lvse));
                    // Shows days when the day count is positive, otherwise hours.
                    if(valueTwo>0){
                        holder.mTime.setText(valueTwo+ "天");
                    }else {
                        holder.mTime.setText(hour+ "小时");
                    }
                }else {
                    holder.mMode.setText("会员免费看");
                    holder.mTime.setVisibility(View.GONE);
                    holder.mMode.setTextColor(context.getResources().getColor(R.color.text_tangerine));
                }
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_homepager_smallcard, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }



    // 提供事件点击的：接口回调技术
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
