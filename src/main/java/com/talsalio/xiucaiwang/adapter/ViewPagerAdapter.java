/*
 * PagerAdapter over a fixed list of ready-made views. Each page adds the view at its position to
 * the container and uses it as the page key, and destroying a page removes it again, so a
 * returning page reuses the same view instead of building a new one.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面为普通View的ViewPager适配器，页码0..n-1，不循环
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public ViewPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it must not be attached anywhere else when the pager
        // adds it.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
