/*
 * Draws a circular progress ring starting at 12 o'clock with a centered percentage label, 40 dp
 * square by default. setProgress clamps the value to 0..100 and invalidates, so onDraw repaints
 * both ring and label.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsalio.xiucaiwang.R;

/**
 * 圆环进度条，中间显示百分比（0..100）
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        // The radius leaves a full stroke width of margin: an 80 px view at density 2 has a 6 px
        // stroke, giving r = 40 - 6 = 34.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(getResources().getColor(R.color.colorTalsaLio));
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // The sweep is 3.6 degrees per percent: progress 50 sweeps 180 degrees clockwise from the
        // top.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Text size follows the radius: r = 34 gives 20.4 px text, drawn in the progress color set
        // above.
        mPaint.setTextSize(r * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Adding 0.2r to cy lowers the baseline, so the digits sit near the vertical center
        // instead of above it.
        canvas.drawText(mProgress + "%", cx, cy + r * 0.2f, mPaint);
    }
}
