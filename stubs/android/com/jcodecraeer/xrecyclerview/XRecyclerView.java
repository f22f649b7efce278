// Stand-in (working) for XRecyclerView: a RecyclerView whose adapter is wrapped so that row 0 is always a (zero-height)
// refresh-header row, then the added header views, then the caller's rows, then a load-more footer row. Binding the footer
// calls onLoadMore once until loadMoreComplete(). Pulling down at the top of the list and letting go calls onRefresh.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MAX_VALUE - 10;
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 11;
    // 添加的头部依次用 TYPE_HEADER_BASE - 0, -1, -2 ...
    private static final int TYPE_HEADER_BASE = Integer.MAX_VALUE - 12;

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mRefreshHeader;
    private LinearLayout mFootView;
    private ProgressBar mFootProgress;
    private TextView mFootText;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";
    private boolean mLoadingMoreEnabled = true;
    private boolean mPullRefreshEnabled = true;
    private float mDownY = -1;
    private boolean mIsLoadingData;
    private boolean mIsNoMore;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyWrapper();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyWrapper();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyWrapper();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyWrapper();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyWrapper();
        }
    };

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new View(context);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mFootView = new LinearLayout(context);
        mFootView.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, pad, 0, pad);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFootProgress.setVisibility(View.GONE);
        mFootText = new TextView(context);
        mFootText.setPadding(pad, 0, 0, 0);
        mFootText.setText(mLoadingHint);
        mFootView.addView(mFootProgress);
        mFootView.addView(mFootText);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setFootViewText(String loading, String noMore) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        updateFooter();
    }

    /**
     * 加载动画样式；此替身的尾部只用系统小圆圈，不区分样式。
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // 刷新头部行（位置 0）始终保留，调用方按它算位置
        mPullRefreshEnabled = enabled;
    }

    /**
     * 下拉刷新：在列表顶端按下、往下拉过 60dp 后松手。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 顶端：第一行（零高度的刷新头部之后那行）完整露出
            View first = getChildCount() == 0 ? null : getChildAt(0);
            boolean top = first == null || getChildAdapterPosition(first) <= 1 && first.getTop() >= 0;
            mDownY = top ? e.getRawY() : -1;
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // The pull is measured only from press to release, and nothing moves or shows while
            // the finger drags. The library's XRecyclerView instead drags out an arrow header as
            // the finger moves and refreshes when that header is released past its full height.
            float pulled = mDownY < 0 ? 0 : e.getRawY() - mDownY;
            mDownY = -1;
            if (mPullRefreshEnabled && mLoadingListener != null
                    && pulled > 60 * getResources().getDisplayMetrics().density) {
                mLoadingListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        notifyWrapper();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        notifyWrapper();
    }

    public void setNoMore(boolean noMore) {
        mIsLoadingData = false;
        mIsNoMore = noMore;
        updateFooter();
    }

    /**
     * 一页加载结束：尾部回到空闲（新行由调用方通知自己的适配器）。
     */
    public void loadMoreComplete() {
        mIsLoadingData = false;
        updateFooter();
    }

    public void refreshComplete() {
        // 刷新头部一直是零高度，无需收起
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // 头部和尾部行占满一整行
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isExtraRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private void notifyWrapper() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private void updateFooter() {
        mFootProgress.setVisibility(mIsLoadingData ? View.VISIBLE : View.GONE);
        mFootText.setText(mIsNoMore ? mNoMoreHint : mLoadingHint);
    }

    /**
     * The load-more request is made when the footer row is bound, so it fires as soon as the
     * footer is laid out, even with no scrolling at all. The library's XRecyclerView asks for more
     * only when scrolling stops with the last row in view.
     */
    private void onFooterBound() {
        if (mLoadingListener == null || !mLoadingMoreEnabled || mIsNoMore || mIsLoadingData) {
            return;
        }
        mIsLoadingData = true;
        updateFooter();
        // 放到本次布局之后回调，回调里可以放心改列表
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadMore();
                }
            }
        });
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        private int headerCount() {
            return 1 + mHeaderViews.size();
        }

        private boolean hasFooter() {
            return mLoadingMoreEnabled;
        }

        boolean isExtraRow(int position) {
            return position < headerCount() || (hasFooter() && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return headerCount() + mAdapter.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            if (hasFooter() && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(mFootView);
            }
            int headerIndex = TYPE_HEADER_BASE - viewType;
            if (headerIndex >= 0 && headerIndex < mHeaderViews.size()) {
                return new SimpleHolder(mHeaderViews.get(headerIndex));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < headerCount()) {
                return;
            }
            if (hasFooter() && position == getItemCount() - 1) {
                onFooterBound();
                return;
            }
            mAdapter.onBindViewHolder(holder, position - headerCount());
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
