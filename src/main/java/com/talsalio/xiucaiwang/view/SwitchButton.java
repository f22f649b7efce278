/*
 * Draws a pill-shaped toggle whose track color and knob position follow isChecked. A tap flips the
 * state through setChecked and then notifies the listener. Calling setChecked from code only
 * repaints and does not notify, so the listener fires only for taps.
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
 * 开关按钮：点击切换开/关，开时为主题色、圆钮在右，关时为灰色、圆钮在左
 */
public class SwitchButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener receives the new
                // value, not the old one.
                setChecked(!isChecked);
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.OnCheckedChanged(isChecked);
                }
            }
        });
    }

    public interface OnCheckedChangeListener {
        void OnCheckedChanged(boolean ischeck);
    }

    public void setmOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /** 只改变状态，不通知监听 */
    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 30 dp, for example 150 x 90 px at density 3, unless the spec
        // fixes a size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, so the track ends are semicircles and the knob's
        // center sits r from the left or right edge.
        float h = getHeight(), w = getWidth(), r = h / 2;
        mPaint.setColor(isChecked ? getResources().getColor(R.color.colorTalsaLio) : Color.parseColor("#CCCCCC"));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius is r minus 2 dp, leaving a 2 dp band of track color around it: with h =
        // 90 px at density 3, r = 45 and the knob radius is 39.
        canvas.drawCircle(isChecked ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
