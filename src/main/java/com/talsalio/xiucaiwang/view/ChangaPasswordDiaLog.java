/*
 * Overlays a two-choice prompt on the activity content, using a fixed-size body over a translucent
 * backdrop. The constructor inflates the layout and routes both radio buttons to l. show attaches
 * and animates the views, and dismiss fades and detaches them. Left calls the left listener and
 * right calls the right listener, after which either choice dismisses, while tapping the backdrop
 * only dismisses. Each listener is called directly, so both are set before show.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

public class ChangaPasswordDiaLog implements View.OnClickListener {
    private Activity act;
    private View bg;
    private View body;
    private FrameLayout parent;
    private int code;
    private OnClickListenerRight mylistenerRight;
    private OnClickListenerLeft mylistenerLeft;

    public ChangaPasswordDiaLog(Activity act) {
        this.act = act;
        this.code = code;

        parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));

        // Inflated without a parent so show can attach it with its own centered, fixed-size layout
        // params.
        body = View.inflate(act, R.layout.password_dialog, null);//动态设置布局文件
        bg.setOnClickListener(this);
        RadioButton leftText = (RadioButton) body.findViewById(R.id.ragiogroup_left);
        RadioButton rightText = (RadioButton) body.findViewById(R.id.ragiogroup_right);

        leftText.setOnClickListener(l);
        rightText.setOnClickListener(l);

    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added first so the backdrop lies under the body and receives taps outside it.
        act.addContentView(bg, params); //根据设置好的参数，动态的增加View到Activity的最上层

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                DPvsPX.dip2px(act, 300), DPvsPX.dip2px(act, 200));
        params1.gravity = Gravity.CENTER;//设置控件位置
        act.addContentView(body, params1);
        //bg
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);//设置淡出淡入时间

        //body
        AnimationSet set = new AnimationSet(true);//设置动画
        set.addAnimation(alpha);
        // Deltas are in pixels: the body starts 200 px above its place and slides down while the
        // set fades it in.
        TranslateAnimation trans = new TranslateAnimation(0, 0, -200, 0);
        trans.setDuration(300);
        set.addAnimation(trans);
        bg.startAnimation(alpha);
        body.startAnimation(set);

    }

    public void dismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);//设置淡出淡入时间
        bg.startAnimation(alpha);//开始执行动画
        body.startAnimation(alpha);

        // Removal waits 350 ms so the 300 ms fade finishes before the views disappear; the Handler
        // uses the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {//延迟执行
            @Override
            public void run() {
                parent.removeView(bg);//清除元素
                parent.removeView(body);

            }
        }, 350);
    }

    /**
     * True while either view is still a direct child of the content, including the 350 ms before
     * removal.
     */
    public boolean isShow() {
        int count = parent.getChildCount();//获取子元素数量
        boolean is = false;
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);//读取元素
            if (view == bg || view == body) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Backdrop taps arrive here and close the prompt without calling either listener.
     */
    @Override
    public void onClick(View view) {

        dismiss();
    }

    public View.OnClickListener l = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ragiogroup_left:

                    mylistenerLeft.mCallbackLeft();
                    break;
                case R.id.ragiogroup_right:
                    mylistenerRight.mCallbackRight();
                    break;
            }
            // Runs after either case, so the prompt starts closing as soon as the chosen callback
            // returns.
            dismiss();//关闭dialog
        }

    };

    public interface OnClickListenerRight {
        void mCallbackRight();
    }

    public void setOnClickListenerLeft(OnClickListenerLeft listener) {
        this.mylistenerLeft = listener;
    }

    public interface OnClickListenerLeft {
        void mCallbackLeft();
    }

    public void setOnClickListenerRight(OnClickListenerRight listener) {
        this.mylistenerRight = listener;
    }

}
