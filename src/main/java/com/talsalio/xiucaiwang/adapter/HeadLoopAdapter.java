/*
 * PagerAdapter for an endlessly looping banner. It reports a huge page count whenever the bean has
 * data. Each page builds a new ImageView that Glide loads from the image at position modulo the
 * data size. Pages are added to and removed from the container directly and nothing is cached, so
 * scrolling back builds the view again.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;

/**
 * 首页无限轮播图适配器：页码对轮播数量取余得到对应的图
 */
public class HeadLoopAdapter extends PagerAdapter {
    private final Context mContext;
    private final Bean_Two mBean;

    public HeadLoopAdapter(Context context, Bean_Two bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    @Override
    public int getCount() {
        // 页数足够大，宿主从 size*1000 开始
        return mBean.getData() == null || mBean.getData().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so comparing references is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The modulo maps any page to a banner; with 3 images, page 3001 shows index 3001 % 3 = 2.
        // The placeholder shows until the image arrives.
        Glide.with(mContext).load(mBean.getData().get(position % mBean.getData().size()).getImg_url())
                .placeholder(R.mipmap.imgbg).into(img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
