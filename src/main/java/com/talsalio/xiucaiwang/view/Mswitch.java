/*
 * Draws a toggle switch from two bitmaps, a track and a knob, with the knob's x offset slideLeft
 * running from 0 (off) to MAXE_LEFT (on). onTouchEvent drags the knob and, on release, decides
 * whether the gesture was a tap or a drag. A drag snaps the knob to the nearer end, while a tap is
 * left to the click listener, which flips the state. Both paths redraw and report the result to
 * the OnCheckChangeListener if one is set. setonCheckedListener sets the state from code without
 * notifying that listener.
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
 * app开关
 */
public class Mswitch extends View {

    private Paint mPaint;
    private Bitmap bitmapBg ,bitmaBt;
    private int slideLeft;//滑动距离
    private int MAXE_LEFT;
    private boolean isChicked;
    private boolean isOpne = true;//判断开关的开，关
    public Mswitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Mswitch(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public Mswitch(Context context) {
        this(context,null);

    }

    private void init(){
        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);

        //初始化图片,背景，滑动按钮
        bitmapBg = BitmapFactory.decodeResource(getResources(),R.drawable.switch_background);
        bitmaBt = BitmapFactory.decodeResource(getResources(),R.drawable.slide_button);
        // Knob travel in pixels; for example, a 100 px track and a 40 px knob give MAXE_LEFT 60.
        MAXE_LEFT=bitmapBg.getWidth()-bitmaBt.getWidth();
        // Because isOpne starts true, a new switch is drawn on until setonCheckedListener says
        // otherwise.
        slideLeft = isOpne ? MAXE_LEFT : 0;
        //设置点击事件
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onTouchEvent sets isClick on ACTION_UP before super.onTouchEvent
                        // delivers the click, so releasing a drag does not also toggle here.
                        if (isClick){
                            if (isOpne){
                                isOpne = false;
                                slideLeft=0;
                            }else{
                                isOpne = true;
                                slideLeft=MAXE_LEFT;
                            }
                            invalidate();

                            if (null !=mListener){
                                mListener.onCheckedChanged(Mswitch.this,isOpne);
                            }
                        }

                    }
                }
        );
    }
    /**
     * startX holds the x of the previous touch event, moveX the total absolute movement of the
     * current gesture, and isClick whether the last release counted as a tap.
     */
    int startX;
    int moveX;
    boolean isClick;
    @Override
    //触摸事件的处理
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX=(int)event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // More than 5 px of total movement makes the gesture a drag. For example, moves of
                // 3 px and 4 px add up to 7, so it is not a tap, even if the moves went back and
                // forth.
                if (moveX>5){
                    isClick = false;

                }
                else{
                    isClick = true;
                }
                moveX=0;
                //如果不为点击事件
                if (!isClick){
                    //响应触摸抬起的事件
                if(slideLeft<MAXE_LEFT/2){
                    slideLeft = 0;
                    isOpne = false;
                }else{
                    slideLeft  = MAXE_LEFT;
                    isOpne = true;

                }
                invalidate();
                if (null !=mListener){
                    mListener.onCheckedChanged(Mswitch.this,isOpne);
                }
                }


                break;
            case MotionEvent.ACTION_CANCEL:
                moveX=0;
                // A cancelled gesture puts the knob back at the end that matches the current
                // state.
                slideLeft = isOpne ? MAXE_LEFT : 0;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX =(int)event.getX();
                int dx = endX-startX;
                moveX+=Math.abs(dx);
                slideLeft+= dx;

                if (slideLeft<0){
                    slideLeft = 0;
                }
                if (slideLeft>MAXE_LEFT){
                    slideLeft  = MAXE_LEFT;
                }
                invalidate();
                // startX is reset so the next move adds only its own delta.
                startX = (int)event.getX();

                break;
        }

        // Calling super keeps the click listener working, because the base View turns a down/up
        // pair into a click.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the track bitmap and ignores the parent's measure specs.
        setMeasuredDimension( bitmapBg.getWidth(), bitmapBg.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmapBg,0,0,null);
        canvas.drawBitmap(bitmaBt,slideLeft,0,null);

    }


    public interface OnCheckChangeListener {

        void onCheckedChanged(View v, boolean isChecked);

    }

    private OnCheckChangeListener mListener;

    public void setOnCheckChangeListener(OnCheckChangeListener mListener) {

        this.mListener =mListener ;

    }

    public interface onCheckedListener {
        void onCheckd(boolean isChecked);
    }

    /**
     * Sets position and state directly and redraws without calling mListener.
     */
    public void setonCheckedListener(boolean ischecked) {
        isChicked = ischecked;
        if(ischecked == true){
            slideLeft = MAXE_LEFT;
            isOpne = true;
        }else{
            slideLeft  = 0;
            isOpne = false;

        }
        invalidate();
    }

}
