/*
 * Binds broadcast entries to RecyclerView rows, each showing a title, a schedule line and a status
 * that depends on the time and on is_reserve. For each row it parses MyTime.getTime(), begin_time
 * and end_time with one pattern to decide whether the broadcast has not started, is live or has
 * ended, then sets mState and mButton from that and from the reservation flag. Row clicks go to an
 * optional OnItemClickListener with the row's layout position at click time. Every visibility a
 * row uses is set again on each bind, because holders are recycled.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.IndexBean;
import com.talsalio.xiucaiwang.tool.MyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BroadcastAdapter extends RecyclerView.Adapter<MyBroadcastViewHolder> {

    private Context context;
    // inflater用于填充item等
    private LayoutInflater from;

    /**
     * Keeps the caller's list reference, so the caller's later changes show up once it notifies
     * the adapter.
     */
    private List<IndexBean.IndexData> list;

    public BroadcastAdapter(Context context, List<IndexBean.IndexData> list) {
        this.context = context;
        this.list = list;
        from = LayoutInflater.from(context);
    }

    /**
     * Optional; it must be set before rows are bound, since a listener is attached only when a row
     * binds.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyBroadcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_broadcast, parent, false);
        MyBroadcastViewHolder myBroadcastViewHolder = new MyBroadcastViewHolder(view);
        return myBroadcastViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyBroadcastViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.mAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time instead of capturing position, so
                    // the index stays correct after rows move.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.mAll, layoutPostion);
                }
            });
        }
        // Only the last row hides its divider; the else branch restores it on recycled holders.
        if (position == list.size() - 1) {
            holder.mLine.setVisibility(View.GONE);//最后一个id需要去掉底部的组件
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        // All three time strings must match this pattern, or parsing throws and the row is left
        // partly bound.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTime = list.get(position).begin_time;
        String endTime = list.get(position).end_time;
        long presentTimeLong = 0;
        long beginTimeLong = 0;
        long endTimeLong = 0;
        try {
            presentTimeLong = dfs.parse(MyTime.getTime()).getTime();
            beginTimeLong = dfs.parse(beginTime).getTime();
            endTimeLong = dfs.parse(endTime).getTime();
            // Both views are reset to visible first, so a recycled holder does not keep a view
            // hidden by an earlier row.
            holder.mState.setVisibility(View.VISIBLE);
            holder.mButton.setVisibility(View.VISIBLE);
            // Not started if now < begin, ended if now > end, otherwise live, including exactly at
            // begin or end; for example, begin 10:00, end 11:00, now 10:30 gives live.
            if (presentTimeLong < beginTimeLong) {//未开始
                // Only "0" counts as not reserved; any other value, null included, takes the
                // reserved branch.
                if ("0".equals(list.get(position).is_reserve)) {//未预约
                    holder.mState.setVisibility(View.GONE);
                    holder.mButton.setText("未预约");
                } else {//已预约
                    // A reserved upcoming broadcast shows green status text and hides the button.
                    holder.mState.setTextColor(context.getResources().getColor(R.color.coloGreen));
                    holder.mButton.setVisibility(View.GONE);
                    holder.mState.setText("已预约");
                }
            } else if (presentTimeLong > endTimeLong) {//结束
                // Once ended, the status is always hidden, and the button text alone reflects the
                // reservation flag.
                if ("0".equals(list.get(position).is_reserve)) {//未预约
                    holder.mState.setVisibility(View.GONE);
                    holder.mButton.setText("未预约");
                } else {//已预约
                    holder.mState.setVisibility(View.GONE);
                    holder.mButton.setText("已预约");
                }
            } else {//正在直播
                // While live, the button is hidden and the green status text is shown whatever the
                // reservation flag is.
                holder.mButton.setVisibility(View.GONE);
                holder.mState.setTextColor(context.getResources().getColor(R.color.coloGreen));
                holder.mState.setText("正在直播");
            }

            Date date = dfs.parse(beginTime);
            Date date1 = dfs.parse(endTime);
            String beginDayString;
            String beginWeekString = null;
            String beginMinuteString;
            String endMinuteString;
            String beginMonthString;
            int beginHour;
            int beginMinute;
            int endHour;
            int endMinute;
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(date);
            // Calendar.MONTH counts from 0, hence +1; values below 10 get a leading zero, so March
            // gives 2+1=3 and then "03".
            int beginMonth = beginCalendar.get(Calendar.MONTH) + 1;
            if (10 > beginMonth) {
                beginMonthString = "0" + beginMonth;
            } else {
                beginMonthString = "" + beginMonth;
            }
            int beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
            if (10 > beginDay) {
                beginDayString = "0" + beginDay;
            } else {
                beginDayString = "" + beginDay;
            }
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 maps Sunday to case 0;
            // for example, Wednesday is 4, which gives case 3.
            switch (beginCalendar.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    beginWeekString = "星期一";
                    break;
                case 2:
                    beginWeekString = "星期二";
                    break;
                case 3:
                    beginWeekString = "星期三";
                    break;
                case 4:
                    beginWeekString = "星期四";
                    break;
                case 5:
                    beginWeekString = "星期五";
                    break;
                case 6:
                    beginWeekString = "星期六";
                    break;
                case 0:
                    beginWeekString = "星期天";
                    break;
            }
            // Hours are not zero-padded but minutes are, so 9:05 shows as "9:05".
            beginHour = beginCalendar.get(Calendar.HOUR_OF_DAY);
            beginMinute = beginCalendar.get(Calendar.MINUTE);
            if (10 > beginMinute) {
                beginMinuteString = "0" + beginMinute;
            } else {
                beginMinuteString = "" + beginMinute;
            }
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(date1);
            endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
            endMinute = endCalendar.get(Calendar.MINUTE);
            if (10 > endMinute) {
                endMinuteString = "0" + endMinute;
            } else {
                endMinuteString = "" + endMinute;
            }
            // Fields are separated by backspace characters; for example, month 3, day 7, a
            // Wednesday, 9:05 to 10:30 gives "03-07", the weekday text and "9:05-10:30".
            holder.mTime.setText(beginMonthString + "-" + beginDayString + "\b\b\b" + beginWeekString + "\b\b\b" + beginHour + ":" + beginMinuteString + "-" + endHour + ":" + endMinuteString);
            // Set inside the try, so a row whose times fail to parse keeps the title from its
            // previous binding.
            holder.mTitle.setText(list.get(position).title);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's whole item view and its layout position at click time.
         */
        void onItemClick(View view, int position);
    }

}
