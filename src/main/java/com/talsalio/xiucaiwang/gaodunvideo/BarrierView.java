/*
 * Draws a two-pixel vertical divider down the full height of the view: a dark line just left of
 * centre and a light line immediately to its right. The colours start as dark and light grey and
 * can be replaced with setColors.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 隔离视图
 */
public class BarrierView extends View{

    private Paint paint;
    private int clrDark, clrLight;

    public BarrierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarrierView(Context context) {
        super(context);
        init();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Halving the width puts the dark line one pixel left of centre, so a width of 10 gives x
        // = 4 for the dark line and 5 for the light one.
        int x = (getWidth() >> 1) - 1;
        int height = getHeight();
        paint.setColor(clrDark);
        canvas.drawLine(x, 0, x, height, paint);
        // Moving one pixel right keeps the light line beside the dark one instead of painting over
        // it.
        x += 1;// 别少了这一行
        paint.setColor(clrLight);
        canvas.drawLine(x, 0, x, height, paint);
    }

    /**
     * This does not call invalidate, so new colours appear only on the next draw.
     */
    public final void setColors(int clrDark, int clrLight) {
        this.clrDark = clrDark;
        this.clrLight = clrLight;
    }

    private final void init() {
        paint = new Paint();
        setColors(0xff333333, 0xff999999);
    }

}
