/*
 * Draws a bitmap toggle switch: a background image with a knob image drawn at slideLeft, which
 * ranges from 0 for off to MAXE_LEFT for on. Touch events drag the knob. On release the knob
 * either snaps to the nearer end or, when the finger barely moved, the click listener set in init
 * toggles it. onTouchEvent sets isClick on ACTION_UP, and that listener reads it. It then passes
 * the event to super so that the view's click handling can run. State changes from a touch or a
 * click are reported to the registered OnCheckChangeListenere. setonCheckedListener changes the
 * state without reporting it.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talsalio.xiucaiwang.R;

/**
 * <p>Mswitch用代码切换，代码少，但是美观不够return super.onTouchEvent(event); 增加这一行代码即可</p>
 */
public class TextMswitch extends View {

    private boolean isOpne = true;//开启状态
    private Bitmap bitmapBg, bitmaBt;
    private int slideLeft; //button距左边的距离

    /**
     * Knob travel in pixels, the background width minus the knob width; a 100 px background and a
     * 40 px knob give 60.
     */
    private int MAXE_LEFT; //mBt 最大移动距离
    private OnCheckChangeListenere mListener;
    /**
     * startX holds the finger's last x inside this view. moveX adds up the absolute horizontal
     * travel over one gesture so a drag can be told from a tap.
     */
    int startX, moveX;
    boolean isClick; //判断是否触发单击事件
    private boolean isChicked;

    public TextMswitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }//有style样式

    public TextMswitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextMswitch(Context context) {
        this(context, null);
    }//直接new

    private void init() {
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);

        bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.textswitch);
        bitmaBt = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button);

        MAXE_LEFT = bitmapBg.getWidth() - bitmaBt.getWidth();
        // The starting position matches the initial on state, so the knob is first drawn at the
        // right end.
        slideLeft = isOpne ? MAXE_LEFT : 0;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs from super.onTouchEvent after ACTION_UP has set isClick. It toggles only
                // when the gesture was judged a tap, because a drag release has already set the
                // state itself.
                if (isClick) {
                    if (isOpne) {
                        isOpne = false;
                        slideLeft = 0;
                    } else {
                        isOpne = true;
                        slideLeft = MAXE_LEFT;
                    }
                    invalidate();

                    if (mListener != null) {
                        mListener.onCheckedChanged(TextMswitch.this, isOpne);
                    }
                }

            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();//startX是距离按钮自身左边边距的距离。注意getX getY与getRawX getRawY的区别
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture changes nothing: the knob returns to the current state.
                moveX = 0;
                slideLeft = isOpne ? MAXE_LEFT : 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // More than 5 px of total travel counts as a drag; moves of +3 and -3 add up to 6
                // and make this a drag even though the knob ends where it started.
                if (moveX > 5) {
                    isClick = false;
                } else {
                    isClick = true;
                }

                // Reset so the next gesture counts its travel from zero.
                moveX = 0;
                if (!isClick) {//手指是滑动
                    //根据松开时的距离判断，mbT是属于关闭还是开启状态
                    if (slideLeft < MAXE_LEFT / 2) {
                        slideLeft = 0;
                        isOpne = false;
                    } else {
                        slideLeft = MAXE_LEFT;
                        isOpne = true;
                    }
                    invalidate();
                    if (mListener != null) {
                        mListener.onCheckedChanged(this, isOpne);//此处把自己传进去，方面使用者调用自身的其他方法
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int endX = (int) event.getX();
                // The delta is measured from the previous event, not from ACTION_DOWN, because
                // startX is updated after each move.
                int dx = endX - startX;
                moveX += Math.abs(dx);//增加左右滑动的判断

                slideLeft += dx;//每次滑动的距离叠加
                //范围控制
                if (slideLeft < 0) {
                    slideLeft = 0;
                }
                if (slideLeft > MAXE_LEFT) {
                    slideLeft = MAXE_LEFT;
                }


                invalidate();  //引起ondraw
                startX = (int) event.getX();
                break;
        }
        // Handing the event to super keeps the view's click detection working; without it the
        // OnClickListener from init would never run.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: the view always takes exactly the background bitmap's size.
        setMeasuredDimension(bitmapBg.getWidth(), bitmapBg.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(bitmapBg, 0, 0, null);
        // The knob is drawn over the background, top-aligned, at slideLeft.
        canvas.drawBitmap(bitmaBt, slideLeft, 0, null);
    }

    public interface OnCheckChangeListenere {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public void setOnCheckChangeListener(OnCheckChangeListenere mlistener) {
        mListener = mlistener;
    }


    /**
     * Sets the same position and state that a tap or a drag would produce, but does not call
     * mListener.
     */
    public void setonCheckedListener(boolean is) {
        isChicked=is;
        //这个设置方法要以监听的方法实现一致，所以在这个方法中修改背景图片位置等
        if (is) {
            slideLeft = MAXE_LEFT;
            isOpne = true;
        }else {
            slideLeft = 0;
            isOpne = false;
        }
        invalidate();
    }

    public interface onCheckedListener {
        void onCheckd(boolean b);
    }
}
