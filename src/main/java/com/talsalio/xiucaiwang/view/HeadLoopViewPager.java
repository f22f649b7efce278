/*
 * Adds nothing to ViewPager except the XML constructor, so it behaves exactly like a ViewPager.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面切换的ViewPager（首页标签页、课程详情页）
 */
public class HeadLoopViewPager extends ViewPager {

    public HeadLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
