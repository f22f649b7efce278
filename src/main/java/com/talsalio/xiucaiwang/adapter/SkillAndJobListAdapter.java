/*
 * Feeds a RecyclerView of course-package rows from a list of Bean_three list beans, and also
 * defines a footer row type whose holder switches between loading, no-more and no-network
 * indicators. getItemViewType picks the footer type only for a position equal to the list size.
 * Every other position inflates item_hotlist into a NormalHolder, which reads its row from mList.
 * addAll appends more beans to that same list and announces only the inserted range. Row clicks go
 * to the listener registered through setOnItemClickListener.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.talsalio.xiucaiwang.domain.Bean_three;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SkillAndJobListAdapter extends RecyclerView.Adapter {
    private final int NORMALLAYOUT = 0;//一般的布局
    private final int FOOTERLAYOUT = 1;//底部提示的布局
    private Context mContext;
    /**
     * Holds the most recently created footer holder so outside code can call its setData; it stays
     * null until a footer view type has been created.
     */
    public FooterHolder mFooterHolder;
    /**
     * The list passed to the constructor is kept, not copied, so addAll also grows the caller's
     * list.
     */
    private List<Bean_three.DataBean.ListBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public SkillAndJobListAdapter(Context context, List<Bean_three.DataBean.ListBean> jobListBean) {
        this.mContext = context;
        mList = jobListBean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Appends the beans from getData() to mList and notifies only the new range, starting at the
     * old size. With 10 rows and 5 new beans it calls notifyItemRangeInserted(10, 5); when
     * getData() is empty, addAll reports no change and nothing is notified.
     */
    public void addAll(Bean_Two jobListBean) {
        List list = jobListBean.getData();
        int curSize = mList.size();
        if (mList.addAll(list)) {
            notifyItemRangeInserted(curSize, list.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to mList.size() is one past the last data row, so it gets the footer
        // type.
        if (position == mList.size()) {
            return FOOTERLAYOUT;
        } else {
            return NORMALLAYOUT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == NORMALLAYOUT) {
            //如果是一般的行布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotlist, parent, false);
            holder = new NormalHolder(view);
        } else {
            //如果是FooterHolder的行布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footelayout, parent, false);
            mFooterHolder = new FooterHolder(view);
            holder = mFooterHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's layout position at click time rather than the bound
                    // position, so the reported index stays current after rows are inserted above
                    // it.
                    int layoutPostion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPostion);
                }
            });
            ((NormalHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 常用的布局
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mNumber;
        TextView mMoney;
        TextView gm;
        /**
         * Default money text colour and gm visibility, captured from the freshly inflated layout.
         * A recycled holder that was turned into a free or member row is restored from these when
         * it binds a priced row.
         */
        private ColorStateList mMoneyColor;
        private int mGmVisibility;

        public NormalHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mNumber = (TextView) itemView.findViewById(R.id.number);
            mMoney = (TextView) itemView.findViewById(R.id.money);
            gm = (TextView) itemView.findViewById(R.id.textgm);
            mMoneyColor = mMoney.getTextColors();
            mGmVisibility = gm.getVisibility();
        }

        /**
         * Binds the row at this position: loads the image with rounded corners and a placeholder,
         * sets the course count, then chooses the price label. The price is compared as the exact
         * string "0.00", so a value such as "0" falls into the priced branch.
         */
        public void setData(int position) {
            Glide.with(mContext).load(mList.get(position).getImg_url())
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                    .placeholder(R.mipmap.imgbg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mImg);
            mNumber.setText(mList.get(position).getCourse_num() + "门课");
            // A zero price splits on is_paid: "0" gives the green free label and any other value
            // gives the member label. gm is hidden in both cases.
            if(("0.00").equals(mList.get(position).getProduct_price())){
                if(("0").equals(mList.get(position).getIs_paid())){
                    mMoney.setText("免费");
                    mMoney.setTextColor(mContext.getResources().getColor(R.color.coloGreen));
                }else {
                    mMoney.setText("会员");
                    mMoney.setTextColor(mContext.getResources().getColor(R.color.colorTalsaLio));
                }
                gm.setVisibility(View.GONE);
            }else {
                // Priced rows show the member label with the price, so "29.00" becomes 会员 /￥29.00.
                // They also restore the captured colour and visibility.
                mMoney.setText("会员 /￥" + mList.get(position).getProduct_price());
                mMoney.setTextColor(mMoneyColor);
                gm.setVisibility(mGmVisibility);
            }
        }
    }

    /**
     * 底部Footer的布局
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        RelativeLayout ongoing;
        TextView more, network;

        public FooterHolder(View itemView) {
            super(itemView);
            ongoing = (RelativeLayout) itemView.findViewById(R.id.ongoing);
            more = (TextView) itemView.findViewById(R.id.no_more);
            network = (TextView) itemView.findViewById(R.id.no_network);
        }

        /**
         * Each known status first hides all three indicators, so at most one stays visible. A
         * status outside "1" to "4" leaves the current state untouched.
         */
        public void setData(String status) {
            switch (status) {
                case "1"://隐藏加载框+加载框隐藏+没有更多+没有网络
                    setAllGone();
                    break;
                case "2"://加载中
                    setAllGone();
                    ongoing.setVisibility(View.VISIBLE);
                    break;
                case "3"://哦 ！没有更多
                    setAllGone();
                    more.setVisibility(View.VISIBLE);
                    break;
                case "4"://没有网络
                    setAllGone();
                    network.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * The null checks let this run even when the footer layout lacks one of the ids.
         */
        void setAllGone() {
            if (ongoing != null) {
                ongoing.setVisibility(View.GONE);
            }
            if (more != null) {
                more.setVisibility(View.GONE);
            }
            if (network != null) {
                network.setVisibility(View.GONE);
            }
        }

    }

    //对外暴露点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
