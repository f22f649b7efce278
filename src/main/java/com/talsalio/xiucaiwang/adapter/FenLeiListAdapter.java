/*
 * Fills category course list rows through the CommonAdapter base class. Each row shows the title,
 * play count with a "study" suffix, a members or free tag and a rounded banner image. Adapter
 * positions sit two above data indexes, so position p reads mData.get(p - 2) and clicks report p -
 * 2. The live-time view is hidden in every row.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FenLeiListAdapter extends CommonAdapter{

    private final List<Bean_Two.DataBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public FenLeiListAdapter(Context context, int layoutId, List datas) {
        super(context ,layoutId, datas);
        mContext = context;
        // The same list given to the base class, kept typed so fields can be read without casts.
        mData = datas;

    }


    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {


        final ImageView img = holder.getView(R.id.img);
        // 标题
        holder.setText(R.id.title, mData.get(position-2).getTitle())
                .setText(R.id.number,mData.get(position-2).getPlay_count() + mContext.getString(R.string.study))
                .setVisible(R.id.livetime,false);
        // Only the exact string "1" marks a member course. Any other value, including null, shows
        // the green free tag.
        if("1".equals(mData.get(position-2).getIs_vip())){
            holder.setText(R.id.money,mContext.getString(R.string.members)).setTextColor(R.id.money,mContext.getResources().getColor(R.color.colorTalsaLio));
        }else{
            holder.setText(R.id.money,mContext.getString(R.string.free)).setTextColor(R.id.money,mContext.getResources().getColor(R.color.coloGreen));
        }
        Glide.with((Context)mContext)
                .load(mData.get(position-2).getBanner_url())
                .bitmapTransform(new RoundedCornersTransformation(mContext,10,5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);

        final View view = holder.getView(R.id.all);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the data index rather than the adapter position, matching the index
                    // used to fill the row.
                    mOnItemClickListener.onItemClick(view, position - 2);
                }
            });


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
