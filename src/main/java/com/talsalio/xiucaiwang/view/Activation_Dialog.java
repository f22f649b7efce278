/*
 * Asks for an activation card number in an overlay drawn over the activity content. The
 * constructor inflates the form and routes cancel and activation to one click handler. show and
 * dismiss attach, animate and later detach the backdrop and form. A trimmed, non-empty card number
 * goes to the listener from setOnClickListenerRight while the form stays open, so the owner
 * reports a failure through activation or closes it with dismiss.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

public class Activation_Dialog implements View.OnClickListener {
    private Activity act;
    private View bg;
    private View body;
    private FrameLayout parent;
    private OnClickListenerRight mylistenerRight;

    private final EditText mCardEdit;
    /**
     * Error line in the form, made visible by the first error from either the empty-input check or
     * activation.
     */
    private final TextView mCaveat;


    public Activation_Dialog(Activity act) {
        this.act = act;

        parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));

        body = View.inflate(act, R.layout.dialog_activation, null);
        bg.setOnClickListener(this);

        mCaveat = (TextView) body.findViewById(R.id.caveat);
        TextView mCancel = (TextView) body.findViewById(R.id.cancel);
        mCardEdit = (EditText) body.findViewById(R.id.cardEdit);
        TextView mActivation = (TextView) body.findViewById(R.id.activation);

        mCancel.setOnClickListener(l);
        mActivation.setOnClickListener(l);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Lets the owner report a failure after mCallbackRight; the message follows a fixed prefix and
     * replaces any earlier text.
     */
    public void activation(String activation) {
        // Visibility changes only on the first error; later calls just overwrite the text.
        if (mCaveat.getVisibility() != View.VISIBLE) {
            mCaveat.setVisibility(View.VISIBLE);
        }
        mCaveat.setText("错误提示：" + activation);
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
        // Deltas are in pixels: the form starts 200 px above its place and slides down while
        // fading in.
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
        body.startAnimation(alpha);

        // Removal waits 350 ms so the 300 ms fade finishes first; the Handler uses the calling
        // thread's Looper.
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
     * removal.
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
                case R.id.cancel:

                    dismiss();
                    break;
                case R.id.activation://激活

                    // Trimming turns whitespace-only input into an empty string: "  AB12 " becomes
                    // "AB12", while "   " becomes "" and shows the empty-number error instead of
                    // calling the listener.
                    String cardID = mCardEdit.getText().toString().trim();
                    if ("".equals(cardID)) {
                        if (mCaveat.getVisibility() != View.VISIBLE) {
                            mCaveat.setVisibility(View.VISIBLE);
                        }
                        mCaveat.setText("错误提示：激活卡号不能为空");
                    } else {
                        // No dismiss here, unlike cancel; the form remains until the owner closes
                        // it.
                        mylistenerRight.mCallbackRight(cardID);
                    }

                    break;
            }
        }

    };

    public interface OnClickListenerRight {
        void mCallbackRight(String cardID);
    }

    public void setOnClickListenerRight(OnClickListenerRight listener) {
        this.mylistenerRight = listener;
    }

}
