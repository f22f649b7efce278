/*
 * Lists live sessions from Bean_Two's data in a RecyclerView. Each row shows a banner loaded by
 * Glide, a start time split by MyTime.getsingleTime into month, day, hour and minute, the sign-up
 * count, and a sign-up label chosen by is_reserve. When a listener is set, taps on the banner and
 * on the label both reach it, with the tapped view and the current layout position, so the caller
 * can tell them apart.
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
import com.talsalio.xiucaiwang.tool.MyTime;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LiveListAdapter extends RecyclerView.Adapter<MyLiveListViewHolder> {
    private final Context mContext;
    private final Bean_Two mBean;
    private final LayoutInflater from;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }


    public LiveListAdapter(Context mcontext, Bean_Two bean) {
        this.mContext = mcontext;
        this.mBean = bean;
        from = LayoutInflater.from(mContext);
    }


    @Override
    public MyLiveListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_livelist,
                parent, false);
        return new MyLiveListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyLiveListViewHolder holder, int position) {
        Glide.with(mContext).
                load(mBean.getData().get(position).getBanner_url())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mimga);
        // The result is read by index 0 to 3, so a non-null array must have at least four entries.
        String[] time = MyTime.getsingleTime(mBean.getData().get(position).getBegin_time());
        // If the result is null, the time text is cleared, so a recycled row does not keep its
        // earlier value.
        if (time != null) {
            // For example, {"06", "15", "09", "30"} gives "06月15日" on one line and "09:30" on the
            // next.
            holder.time.setText(time[0] + "月" + time[1] + "日\n" + time[2] + ":" + time[3]);
        } else {
            holder.time.setText("");
        }
        // The count is followed by the singUpNumber string; the next line sets the same text
        // again.
        holder.number.setText(mBean.getData().get(position).getSignup_num() + mContext.getString(R.string
                .singUpNumber));
        holder.number.setText(mBean.getData().get(position).getSignup_num() + mContext.getString(R
                .string.singUpNumber));
        // Only the string "0" counts as not yet reserved and shows sign_up; any other value, null
        // included, shows yes_sign_up, and calling equals on the literal avoids a null
        // dereference.
        if ("0".equals(mBean.getData().get(position).getIs_reserve())){
            holder.type.setText(mContext.getString(R.string.sign_up));
        }else {
            holder.type.setText(mContext.getString(R.string.yes_sign_up));
        }

        // Handlers are attached only if the listener is set when the row is bound.
        if (mOnItemClickListener != null) {
            holder.mimga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.mimga, layoutPostion);
                }
            });
            // The same listener gets both taps, and the view passed in tells the caller whether
            // the label or the banner was tapped.
            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.type, layoutPostion);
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
