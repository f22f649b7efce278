/*
 * Lets a pull-to-refresh container hold children that swipe sideways. On ACTION_DOWN it records
 * where the finger landed and clears the sideways flag. On ACTION_MOVE, once the finger has moved
 * further sideways than the system touch slop and further sideways than vertically, it stops
 * intercepting for the rest of the gesture, so the child keeps the events. Every other case goes
 * to SwipeRefreshLayout's own interception.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 内含ViewPager的下拉刷新：横向拖动交给ViewPager，不当作下拉
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX, mStartY;
    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    // The flag stays set until the next ACTION_DOWN, so a gesture that turns
                    // vertical later is still never taken over.
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY)) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
