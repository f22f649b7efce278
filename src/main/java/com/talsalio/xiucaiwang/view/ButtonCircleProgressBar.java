/*
 * Draws a download button: a ring arc that grows with mProgress, and a center glyph chosen by
 * mStatus. setProgress and setStatus only store the new value and invalidate, and onDraw reads
 * both values. The view defaults to 30 dp square unless the parent's measure spec decides
 * otherwise.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsalio.xiucaiwang.R;

/**
 * 下载按钮：圆环显示下载进度（0..100），中间为暂停键（下载中）或开始键（已暂停）
 */
public class ButtonCircleProgressBar extends View {

    /** End：下载中，显示暂停键；Starting：已暂停，显示开始键 */
    public enum Status {
        End, Starting
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();
    /**
     * setProgress always keeps this value within 0..100.
     */
    private int mProgress;
    private Status mStatus = Status.End;

    public ButtonCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps input that is out of range: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStatus(Status status) {
        mStatus = status;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 30 dp is 60 px at density 2.0. resolveSize keeps 60 px unless the spec is EXACTLY or an
        // AT_MOST limit is smaller.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        // The radius subtracts a full stroke width, so the ring stays inside the view: a 60 px
        // view at density 2 gives a 4 px stroke and r = 30 - 4 = 26.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int color = getResources().getColor(R.color.colorTalsaLio);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(color);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // An angle of -90 degrees is 12 o'clock, and the arc sweeps clockwise from there: progress
        // 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The glyph's half-size is 40% of the radius: with r = 26, s is 10.4 px.
        float s = r * 0.4f;
        if (mStatus == Status.End) {
            // 暂停键：两条竖线
            canvas.drawRect(cx - s, cy - s, cx - s / 3, cy + s, mPaint);
            // Each bar runs from s/3 to s away from the center, so bars and gap are all 2s/3 wide:
            // with s = 10.4, that is about 6.9 px each.
            canvas.drawRect(cx + s / 3, cy - s, cx + s, cy + s, mPaint);
        } else {
            // 开始键：三角形
            mPath.reset();
            // The triangle's base sits at cx - 0.7s and its tip at cx + s, so the shape extends
            // further right of center than left.
            mPath.moveTo(cx - s * 0.7f, cy - s);
            mPath.lineTo(cx + s, cy);
            mPath.lineTo(cx - s * 0.7f, cy + s);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
