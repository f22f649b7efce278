/*
 * Provides pull-to-refresh by enlarging the host list's top padding instead of adding a header
 * row, and draws a hint text into that gap. The state moves from NONE to PULL when a downward drag
 * past the touch slop begins at the top of the list. It moves from PULL to REFRESHING on a release
 * past mHeadHeight, and back to NONE on a short release or when the host calls complete(). The
 * host must forward its intercept, touch and dispatchDraw calls here, and this object becomes the
 * list's scroll listener for load-more.
 */
package com.talsalio.xiucaiwang.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * RefreshListView 和 MyExpandableListView_task 共用：在列表顶部下拉刷新（不加头部条目，位置不变），
 * 滑到底部停下时加载更多
 */
class PullRefresh implements AbsListView.OnScrollListener {
    private static final int NONE = 0, PULL = 1, REFRESHING = 2;
    private final ListView mList;
    /**
     * mBaseTop is the list's original top padding; every offset is added to it, so setTop(0)
     * restores the original layout.
     */
    private final int mHeadHeight, mTouchSlop, mBaseTop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mState = NONE;
    private float mDownY;
    RefreshListView.OnRefreshListener mListener;

    PullRefresh(ListView list) {
        mList = list;
        float density = list.getResources().getDisplayMetrics().density;
        // The threshold is 50 dp: at density 3, a refresh needs 150 px of extra padding, which is
        // a 300 px drag at half speed.
        mHeadHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        mBaseTop = list.getPaddingTop();
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(14 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        list.setOnScrollListener(this);
    }

    boolean isPull() {
        return mState == PULL;
    }

    /** 列表自身的触摸处理（super.onTouchEvent） */
    interface ListTouch {
        boolean onTouchEvent(MotionEvent ev);
    }

    /** 按下落在条目的可点击子控件上时，也要记下起点 */
    void onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pull(ev);
        }
    }

    /** 下拉时由这里消费手势，刚开始下拉时取消列表自身的点击、长按；其余交给列表 */
    boolean onTouchEvent(MotionEvent ev, ListTouch list) {
        int r = pull(ev);
        // On the move that starts a pull, the list receives a cancel copy of that move, so its
        // press, click and long-press handling stop before this helper keeps the gesture.
        if (r == 2) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            list.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Any non-zero result keeps the event from the list, so the list does not scroll while a
        // pull is in progress.
        return r != 0 || list.onTouchEvent(ev);
    }

    /**
     * 0：未消费；1：下拉消费了手势；2：刚开始下拉
     */
    private int pull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh this method ignores moves, so they reach the list and it
                // scrolls normally.
                if (mState == REFRESHING) {
                    break;
                }
                // While the list is not at the top, the start point follows the finger, so the
                // pull distance counts only from the moment the top is reached.
                float dy = ev.getY() - mDownY;
                if (mState == NONE) {
                    if (!isAtTop()) {
                        // 从滑到顶部的那一刻开始计算下拉距离
                        mDownY = ev.getY();
                    } else if (dy > mTouchSlop) {
                        mState = PULL;
                        if (mListener != null) {
                            mListener.mRTSTwo();
                        }
                        // Padding grows at half the finger distance: a 200 px drag adds 100 px.
                        setTop((int) (dy / 2));
                        return 2;
                    }
                    break;
                }
                // Dragging back up past the start clamps the extra padding at 0, but the gesture
                // stays consumed while in PULL.
                setTop((int) Math.max(0, dy / 2));
                return 1;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL) {
                    // A refresh fires only when a listener is set; without one, even a long pull
                    // springs back.
                    if (mList.getPaddingTop() - mBaseTop >= mHeadHeight && mListener != null) {
                        mState = REFRESHING;
                        // Padding settles at exactly mHeadHeight, so the gap shows the refreshing
                        // text until complete() is called.
                        setTop(mHeadHeight);
                        mListener.onRefresh();
                    } else {
                        finish();
                    }
                    return 1;
                }
                break;
        }
        return 0;
    }

    void complete() {
        if (mState == REFRESHING) {
            // Does nothing unless a refresh is running, so a completion that arrives during a new
            // pull does not cut that pull short.
            finish();
        }
    }

    void draw(Canvas canvas) {
        // This is the extra padding above the base; nothing is drawn when there is none.
        int top = mList.getPaddingTop() - mBaseTop;
        if (top <= 0) {
            return;
        }
        String text = mState == REFRESHING ? "正在刷新..." : top >= mHeadHeight ? "松开刷新" : "下拉刷新";
        // The text is centered horizontally at half the gap's height, and a third of the text size
        // is added to move the baseline down.
        canvas.drawText(text, mList.getWidth() / 2f, mBaseTop + top / 2f + mPaint.getTextSize() / 3, mPaint);
    }

    private boolean isAtTop() {
        // The list counts as at the top when position 0 is first and its top is not above the
        // padding edge; an empty list counts as at the top.
        return mList.getFirstVisiblePosition() == 0
                && (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() >= mList.getPaddingTop());
    }

    private void finish() {
        mState = NONE;
        setTop(0);
        if (mListener != null) {
            mListener.mRTS();
        }
    }

    private void setTop(int top) {
        // Only the top padding changes; the left, right and bottom padding keep their current
        // values.
        mList.setPadding(mList.getPaddingLeft(), mBaseTop + top, mList.getPaddingRight(), mList.getPaddingBottom());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最后一条时加载更多，是否重复请求由宿主控制
        if (scrollState == SCROLL_STATE_IDLE && mState == NONE && mListener != null
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Requires at least one item and no pull or refresh in progress, so an empty list
            // never asks for more.
            mListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
