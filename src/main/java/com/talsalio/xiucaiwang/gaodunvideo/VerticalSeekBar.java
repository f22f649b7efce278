/*
 * Makes a SeekBar vertical by swapping width and height when measuring and sizing, then rotating
 * the canvas when drawing. The parent therefore lays out and paints a horizontal bar that appears
 * upright. Touch handling is replaced: the y position is mapped to progress directly, and the
 * stored listener gets its start and stop callbacks from here. Progress changes still reach the
 * listener through the parent's setProgress.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar（音量条），底部为0，顶部为最大值
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * A copy of the listener, kept so onTouchEvent can fire the start and stop callbacks itself,
     * since touches never reach SeekBar's own handler.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes width and height swapped, so the parent lays its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured with swapped specs, so the result is swapped back. This makes the
        // view's real width the bar's thickness.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // 旋转-90度画横向的进度条
        c.rotate(-90);
        // Rotating by -90 degrees alone would draw above the view. Shifting x by -height brings
        // the drawing back inside, with the parent's left end at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs sizing so the thumb is placed for the new value. A plain parent setProgress
        // would not reposition it in the swapped geometry.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Progress is measured upward from the bottom padding. With height 200, padding 10
                // and 10, and a touch at y=100: h=180, y=90, so a max of 100 gives progress 50. A
                // touch above the top padding gives more than max and is clamped.
                int h = getHeight() - getPaddingTop() - getPaddingBottom();
                float y = getHeight() - getPaddingBottom() - event.getY();
                // When h is 0 or less the division is skipped and progress becomes 0.
                int progress = h <= 0 ? 0 : (int) (getMax() * y / h);
                // 父类setProgress会通知监听的onProgressChanged
                super.setProgress(Math.max(0, Math.min(getMax(), progress)));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consumes every event while the view is enabled, so enclosing views do not receive these
        // touches.
        return true;
    }
}
