/*
 * Binds Bean_Two data beans into CommonAdapter rows showing a title, a reserve count with a study
 * suffix, a member-or-free price label and a rounded banner image. Each row reads the bean one
 * index before its adapter position.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class    Teach_jieda_Ad extends CommonAdapter {
    /**
     * The same list handed to CommonAdapter, read directly in convert.
     */
    private final List<Bean_Two.DataBean> mData;

    public Teach_jieda_Ad(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mData = datas;

    }




    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
               // Rows map to mData.get(position - 1): position 3 shows index 2, and position 1
               // shows the first bean.
               holder.setText(R.id.title, mData.get(position - 1).getTitle()).
                        setText(R.id.number, mData.get(position - 1).getReserve_num() + mContext.getString(R.string.study));

                // An is_vip of "1" gives the members label in the brand colour; anything else
                // gives the free label in green.
                if ("1".equals(mData.get(position - 1).getIs_vip())) {
                    holder.setText(R.id.money, mContext.getString(R.string.members)).
                            setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free)).
                            setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }

                Glide.with(mContext).load(mData.get(position - 1).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

    }


}
