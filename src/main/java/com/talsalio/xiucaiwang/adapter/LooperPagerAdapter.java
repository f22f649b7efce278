/*
 * Looping banner adapter for a list of slides. A null or empty list gives no pages; otherwise the
 * count is Integer.MAX_VALUE, so the pager can scroll either way from a start in the middle. Each
 * page is a new ImageView that Glide fills from the img_url of the slide at position modulo the
 * list size, and the page is removed again when the pager destroys it.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.SlideBean;

import java.util.ArrayList;

/**
 * 课程页无限轮播图适配器：页码对轮播数量取余得到对应的图
 */
public class LooperPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<SlideBean.L_URL_Data> mList;

    public LooperPagerAdapter(Context context, ArrayList<SlideBean.L_URL_Data> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // 页数足够大，宿主从 9999 开始
        return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 4 slides, page 9999 maps to 9999 % 4 = 3, the last slide.
        Glide.with(mContext).load(mList.get(position % mList.size()).img_url)
                .placeholder(R.mipmap.imgbg).into(img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
