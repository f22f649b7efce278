/*
 * Hands pull-to-refresh and load-more to a PullRefresh helper, forwarding intercept, touch and
 * draw calls to it. It adapts the helper's four-method listener to a two-method one. The
 * pull-start and pull-end callbacks are dropped, so the host hears only refresh and load-more.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 企业任务的可展开列表：下拉刷新、滑到底部加载更多
 */
public class MyExpandableListView_task extends ExpandableListView {
    private final PullRefresh mPull;

    public MyExpandableListView_task(Context context, AttributeSet attrs) {
        super(context, attrs);
        // PullRefresh makes itself this list's scroll listener, so a later setOnScrollListener
        // call would replace it and stop load-more.
        mPull = new PullRefresh(this);
    }

    public interface OnMyExpandableListView {
        void onRefresh();

        void loadMore();
    }

    public void setOnRefreshListener(final OnMyExpandableListView listener) {
        mPull.mListener = new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void loadMore() {
                listener.loadMore();
            }

            @Override
            public void mRTS() {
            }

            @Override
            public void mRTSTwo() {
            }
        };
    }

    /**
     * 刷新结束时调用，收起下拉提示；success 为 true 表示数据已更新，刷新列表显示
     */
    public void onRefreshComplete(boolean success) {
        mPull.complete();
        // Only a BaseExpandableListAdapter is notified; any other adapter is left alone even when
        // success is true.
        if (success && getExpandableListAdapter() instanceof BaseExpandableListAdapter) {
            ((BaseExpandableListAdapter) getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper only records the down position here; the list's own intercept decision is
        // returned unchanged.
        mPull.onInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Passing super::onTouchEvent lets the helper fall back to the list's own handling, or
        // send it a cancel, when a pull starts.
        return mPull.onTouchEvent(ev, super::onTouchEvent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the pull hint appears in the enlarged top padding, above
        // the rows.
        mPull.draw(canvas);
    }
}
