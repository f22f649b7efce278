/*
 * A ListView that hands gesture handling and hint drawing to PullRefresh. The listener it exposes
 * goes straight to the helper, so all four callbacks reach the host, including the pull start and
 * pull end.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的ListView；不添加头部条目，点击位置就是数据位置
 */
public class RefreshListView extends ListView {
    private final PullRefresh mPull;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPull = new PullRefresh(this);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void loadMore();

        /** 下拉结束（刷新完成或松手取消） */
        void mRTS();

        /** 开始下拉 */
        void mRTSTwo();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Stored directly on the helper; a null listener turns off refresh and load-more, because
        // the helper checks for null before each call.
        mPull.mListener = listener;
    }

    /**
     * 刷新或加载结束时调用，收起下拉提示；success 为 true 表示数据已更新，刷新列表显示
     */
    public void onRefreshComplete(boolean success) {
        mPull.complete();
        ListAdapter adapter = getAdapter();
        // Unwraps the HeaderViewListAdapter that ListView uses when headers or footers are added,
        // so the data adapter itself receives the notification.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (success && adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /** 是否正在下拉 */
    public boolean getIsPull() {
        // Returns true only from the start of a pull until its release; it returns false while
        // refreshing.
        return mPull.isPull();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mPull.onInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPull.onTouchEvent(ev, super::onTouchEvent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mPull.draw(canvas);
    }
}
