/*
 * Shows a study card marked as activated as an overlay on the activity content, not as a framework
 * dialog. The constructor builds a translucent full-screen backdrop and a card body, picks the
 * card's colors from boo and fills in the given text. show attaches both views and animates them
 * in, and dismiss fades them out and detaches them later. The verify button passes boo to the
 * listener from setOnClickListenerRight and then dismisses, so that listener is set before show.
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
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

public class ActivationCard_Dailog implements View.OnClickListener {
    private Activity act;
    private View bg;
    private View body;
    private FrameLayout parent;
    private int code;
    /**
     * Chooses the card's color scheme at construction and is handed back unchanged through
     * mCallbackRight.
     */
    private boolean boo;

    private OnClickListenerRight mylistener;

    public ActivationCard_Dailog(Activity act, boolean boo, String title, String day, String time, String range) {
        this.act = act;
        this.code = code;
        this.boo = boo;

        // addContentView in show adds views to this same content FrameLayout, which is why dismiss
        // and isShow look for them here.
        parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));

        body = View.inflate(act, R.layout.dialog_studycard, null);
        bg.setOnClickListener(this);

        StudyCard mCard = (StudyCard) body.findViewById(R.id.card);
        TextView mButton = (TextView) body.findViewById(R.id.verify);
        // true uses the 57b5e3 family of gradient, color and corner resources; false uses the
        // eea94e family.
        if (boo) {
            mCard.setColor(R.drawable.gradient_57b5e3_4155a4, R.color.colorGray_57,
                    R.color.colorGray_66, R.color.colorGray_99, R.drawable.yuanjiao_57b5e3_5);
        } else {
            mCard.setColor(R.drawable.gradient_eea94e_ee7c55, R.color.colorGray_ee,
                    R.color.colorGray_66, R.color.colorGray_99, R.drawable.yuanjiao_eea94e_5);
        }
        mCard.setData("已激活", null, title, day, time, range);
        // l is a field initializer, which Java runs before this constructor body, so it is already
        // assigned here.
        mButton.setOnClickListener(l);
    }

    @Override
    public void onClick(View view) {

    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        act.addContentView(bg, params);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                DPvsPX.dip2px(act, 300), FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        act.addContentView(body, params1);
        //bg
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        //body
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);
        // Deltas are in pixels: the card starts 200 px above its place and slides down while the
        // set fades it in.
        TranslateAnimation trans = new TranslateAnimation(0, 0, -200, 0);
        trans.setDuration(300);
        set.addAnimation(trans);
        bg.startAnimation(alpha);
        body.startAnimation(set);
    }

    public void dismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        bg.startAnimation(alpha);
        // One animation object drives both views, so they fade out in step.
        body.startAnimation(alpha);

        // Removal waits 350 ms so the 300 ms fade ends first; the Handler binds to the calling
        // thread's Looper, so dismiss is called from the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bg);
                parent.removeView(body);

            }
        }, 350);
    }

    /**
     * True while either view is still a direct child of the content, including the 350 ms before
     * dismiss removes them.
     */
    public boolean isShow() {
        int count = parent.getChildCount();
        boolean is = false;
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view == bg || view == body) {
                is = true;
                break;
            }
        }
        return is;
    }

    public View.OnClickListener l = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.verify:
                    mylistener.mCallbackRight(boo);
                    dismiss();
                    break;

            }
        }

    };

    public interface OnClickListenerRight {
        void mCallbackRight(boolean boo);
    }

    public void setOnClickListenerRight(OnClickListenerRight listener) {
        this.mylistener = listener;
    }

}
