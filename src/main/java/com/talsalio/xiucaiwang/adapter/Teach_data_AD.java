/*
 * Binds TeachDataList data-list beans into CommonAdapter rows, with a layout string given at
 * construction choosing one of four fill-ins: course, live, columns or Reply. Course and live rows
 * show a title, a count, a member-or-free price label and a rounded banner. Live rows add a
 * schedule, live-now or replay line derived from MyTime. Columns and Reply rows fill article or
 * answer fields and toggle which block is visible. Every mode then routes taps on the view with id
 * all to the registered OnItemClickListener.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.TeachDataList;
import com.talsalio.xiucaiwang.tool.MyTime;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class Teach_data_AD extends CommonAdapter {
    private final List<TeachDataList.DataBean.DataListBean> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Mode key matched case-sensitively in convert; only the four-argument constructor sets it.
     */
    private String mLayout;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public Teach_data_AD(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mData = datas;
    }

    public Teach_data_AD(Context context, int layoutId, final List datas, String mlayout) {
        super(context, layoutId, datas);
        this.mContext = context;
        // The same list handed to CommonAdapter, kept typed so convert can read bean fields by
        // position.
        mData = datas;
        this.mLayout = mlayout;
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        // A value other than the four cases fills no fields and only wires the click listener.
        switch (mLayout) {
            case "course":
                // Course rows hide livetime and show the reserve count with 人已学 appended.
                holder.setText(R.id.title, mData.get(position).getTitle()).
                        setText(R.id.number, mData.get(position).getReserve_num() + "人已学").
                        setVisible(R.id.livetime, false);
                // An is_vip of "1" gives the members string in the brand colour; any other value,
                // including null, gives the free string in green.
                if ("1".equals(mData.get(position).getIs_vip())) {
                    holder.setText(R.id.money, mContext.getString(R.string.members)).
                            setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free)).
                            setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }
                Glide.with(mContext).load(mData.get(position).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));
                break;
            case "live":
                holder.setText(R.id.title, mData.get(position).getTitle()).
                        setText(R.id.number, mData.get(position).getReserve_num() +
                                mContext.getString(R.string.singUpNumber));

                // compareTime receives the schedule time, the current time and the live end time,
                // and its result picks the livetime text below. A result outside "0" to "2" leaves
                // livetime as it was from the last binding.
                String state = MyTime.compareTime(mData.get(position).getSchedule_time(),
                        MyTime.getTime(), mData.get(position).getLive_end_time());
                switch (state) {
                    case "0":
                        // For state "0" the text is built from elements 5 (from its third
                        // character), 0, 1, 2 and 3 of the array returned by getsingleTime. A null
                        // array skips the update.
                        String[] time = MyTime.getsingleTime(mData.get(position).getSchedule_time());
                        if(time != null) {
                            holder.setText(R.id.livetime, time[5].substring(2) + " - " +
                                    time[0] + " - " + time[1] + "    " + time[2] + ":" + time[3]);
                        }

                        break;
                    case "1":

                        holder.setText(R.id.livetime, "正在直播");
                        break;
                    case "2":
                        // For state "2", a course_id of "0" gives the ended text and any other id
                        // gives the replay text.
                        String tim = (String) mData.get(position).getCourse_id();

                        if ("0".equals(tim)) {
                            holder.setText(R.id.livetime, "直播已结束");
                        } else {
                            holder.setText(R.id.livetime, "可看回播");
                        }
                        break;
                }
                if ("1".equals(mData.get(position).getIs_vip())) {
                    holder.setText(R.id.money, mContext.getString(R.string.members)).
                            setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free)).
                            setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }
                Glide.with(mContext).load(mData.get(position).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));
                break;
            case "columns":
                // Columns rows fill the article title, the written date, and the read and collect
                // counts, and hide the wenda block.
                holder.setText(R.id.wenzhang_title, mData.get(position).getTitle()).
                        setText(R.id.wenzhang_time, "写于：\t" + mData.get(position).getAdd_date()).
                        setText(R.id.yudu, "阅读\t" + mData.get(position).getIncorrect_view_count()).
                        setText(R.id.shoucang, "收藏\t" + mData.get(position).getIncorrect_collect_count()).
                        setVisible(R.id.wenda, false);
                break;
            case "Reply":
                // Reply rows hide the divider view only on the last item. They set it visible
                // again elsewhere because holders are recycled.
                if (position == mData.size() - 1) {
                    holder.setVisible(R.id.view, false);
                } else {
                    holder.setVisible(R.id.view, true);
                }
                // Shows wenda and hides wenzhang, then fills the thread title, the reply time and
                // the category.
                holder.setVisible(R.id.wenda, true).
                        setVisible(R.id.wenzhang, false).
                        setText(R.id.wenzhang_title, mData.get(position).getThread_title()).
                        setText(R.id.wenzhang_time, "答于：\t" + mData.get(position).getTutor_reply_time()).
                        setText(R.id.img_text, mData.get(position).getCategory_name());
                break;
        }

        // Every mode needs a view with id all in its layout. The listener is attached only if it
        // was set before binding, and it reports the position captured when the row was bound, not
        // the holder's current position.
        View view = holder.getView(R.id.all);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
    }


    //对外暴露的点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
