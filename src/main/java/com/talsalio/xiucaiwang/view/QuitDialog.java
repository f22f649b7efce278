/*
 * Shows a two-choice confirmation overlay by adding a dimming backdrop and a centered panel
 * straight into the activity's content FrameLayout instead of using a platform dialog. The
 * constructor inflates the panel and routes both texts to one listener. show() attaches both views
 * and animates them in. A tap on either text runs the matching registered callback and then
 * dismiss(), which fades both views out and detaches them after a delay. Callbacks must be
 * registered through the setters before the user can tap, and isShow() reports whether either view
 * is still attached.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

import java.io.File;

public class QuitDialog implements View.OnClickListener {

    private Activity act;

    private View bg;
    private View body;
    private FrameLayout parent;

   private int code;

   private File file;

       private File gaodunFile;

    public QuitDialog(Activity act) {
        this.act = act;
        this.code = code;
        // Both overlay views are later removed from this container, so it has to be the same view
        // that addContentView attaches them to.
        this.parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));


        body = View.inflate(act, R.layout.quit_dialog, null);
        // The backdrop's own onClick is empty, but registering it makes the backdrop clickable.
        // Taps on the dimmed area are therefore consumed instead of reaching the views underneath,
        // and they do not close the dialog.
        bg.setOnClickListener(this);
        TextView leftText = (TextView) body.findViewById(R.id.left_remind_textview);
        TextView rightText = (TextView) body.findViewById(R.id.right_remind_textview);
        leftText.setOnClickListener(l);
        rightText.setOnClickListener(l);



    }



    public View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_remind_textview://左边是“退出”：回调，再移出弹框
                    // The left callback is called without a null check, so setOnClickListenerLeft
                    // has to be called before the dialog can be tapped; the right callback is
                    // optional.
                    mylistenerLeft.mCallbackLeft();
                    break;
                case R.id.right_remind_textview:
                    if (mylistenerRight != null) {
                        mylistenerRight.mCallbackRight();
                    }
                    break;

            }
           // Runs after either callback, so the overlay closes whichever text was tapped.
           dismiss();
        }



    };




    public void show() {

        //生成一个用来显示的view，添加到parent的最上层
        FrameLayout.LayoutParams fullScreen = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call adds the same bg and body instances, so show() must not run again while they
        // are still attached (check isShow() first). The backdrop is added before the panel so the
        // panel sits above it.
        act.addContentView(bg, fullScreen);

        int dialogWidth=DPvsPX.dip2px(act, 300);
        int dialogHeight=DPvsPX.dip2px(act, 200);
        FrameLayout.LayoutParams fullScreen1 = new FrameLayout.LayoutParams(
                dialogWidth,
               dialogHeight);
        fullScreen1.gravity = Gravity.CENTER;
        act.addContentView(body, fullScreen1);
//透明度变化
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(300);
//位移变化
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(aa);
        // Starts the panel 200 pixels above its centered position and slides it down to 0 over the
        // same 300 ms as the fade; the backdrop gets only the fade.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -200,
                Animation.ABSOLUTE, 0);
        ta.setDuration(300);
        set.addAnimation(ta);

//开始动画
        bg.startAnimation(aa);
        body.startAnimation(set);
    }

    public void dismiss() {
//透明度变化
        AlphaAnimation aa = new AlphaAnimation( 1f,0);
        aa.setDuration(300);

//开始动画
        bg.startAnimation(aa);
        body.startAnimation(aa);

        // 动画结束后移除视图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bg);
                parent.removeView(body);
            }
        }, 350);
    }


    /**
     * 返回当前对话框是否已经显示出来了
     */
    public boolean isShow() {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child == bg || child == body) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private OnClickListenerLeft mylistenerLeft;
    private OnClickListenerRight mylistenerRight;

    public interface OnClickListenerLeft {
        void mCallbackLeft();
    }

    public interface OnClickListenerRight {
        void mCallbackRight();
    }

    public void setOnClickListenerLeft(OnClickListenerLeft listenerLeft) {
        mylistenerLeft = listenerLeft;
    }

    public void setOnClickListenerRight(OnClickListenerRight listenerRight) {
        mylistenerRight = listenerRight;
    }
}
