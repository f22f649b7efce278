/*
 * Shows an overlay prompt in the activity's content frame with a back button and two choices. It
 * attaches, fades and removes its views after a delay, in the same way as the other dialogs in
 * this package. The back button only closes it. The left choice closes it and opens a TwoMyDialog
 * built with the same activity and id. The right choice opens MyVIPActivity.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.MyVIPActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class MyDialog implements View.OnClickListener {

    private FrameLayout parent;
    private Activity act;
    private View bg;
    private View body;
    /**
     * Only used to pass on to TwoMyDialog.
     */
    private String id2;

    public MyDialog(Activity act, String id) {
        this.act = act;
        this.id2 = id;
        this.parent = ((FrameLayout) act.findViewById(android.R.id.content));
        this.bg = new View(act);
        this.bg.setBackgroundColor(Color.parseColor("#88000000"));
        this.body = View.inflate(act, R.layout.vip_dialog, null);

        // The clickable backdrop swallows taps on the dim area, and its handler is the empty
        // onClick, so tapping outside does not close the dialog.
        this.bg.setOnClickListener(this);

        ImageView mBack = (ImageView) this.body.findViewById(R.id.back_dialog_vip);

        TextView mLeft = (TextView) this.body.findViewById(R.id.left_dialog_textview);
        TextView mRight = (TextView) this.body.findViewById(R.id.right_dialog_textview);

        mBack.setOnClickListener(this.buttonListener);
        mLeft.setOnClickListener(this.buttonListener);
        mRight.setOnClickListener(this.buttonListener);

    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.back_dialog_vip:  //返回按钮
                    dismiss();
                    break;
                case R.id.left_dialog_textview:
                    // This dialog's fade-out and the new dialog's entrance run at the same time;
                    // only this dialog's views are removed 350 ms later.
                    dismiss();
                    TwoMyDialog twodialog=new TwoMyDialog(act,id2);
                    twodialog.show();
                    break;
                case R.id.right_dialog_textview:
                    // Clears any pending toast before leaving for the VIP screen.
                    ToastUtilis.cancelToast();
                    act.startActivity(new Intent(act, MyVIPActivity.class));
                    dismiss();
                    break;
            }
        }
    };


    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Must not run while isShow is true, because adding a view that already has a parent
        // throws.
        this.act.addContentView(this.bg, params);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DPvsPX.dip2px(this.act, 300),
                DPvsPX.dip2px(this.act, 300));
        // 17 is the value of Gravity.CENTER, so the 300 by 300 dp body sits in the middle of the
        // content frame.
        params1.gravity = 17;
        this.act.addContentView(this.body, params1);
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(300L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);
        // The body slides down from 200 px above its place while it fades in over the same 300 ms.
        TranslateAnimation trans = new TranslateAnimation(0.0F, 0.0F, -200.0F, 0.0F);
        trans.setDuration(300L);
        set.addAnimation(trans);
        this.bg.startAnimation(alpha);
        this.body.startAnimation(set);
    }

    public void dismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(300L);
        this.bg.startAnimation(alpha);
        // Both views share one animation instance, so they fade out together.
        this.body.startAnimation(alpha);

        // The Handler binds to the calling thread's Looper, so dismiss belongs on the main thread.
        Handler handle = new Handler();
        Runnable run = new Runnable() {
            public void run() {
                MyDialog.this.parent.removeView(MyDialog.this.bg);
                MyDialog.this.parent.removeView(MyDialog.this.body);
            }
        };
        // 等淡出动画结束后再移除视图
        handle.postDelayed(run, 350L);
    }

    /**
     * Stays true from show until the delayed removal has run, including during the fade-out.
     */
    public boolean isShow() {
        boolean result = false;
        int count = this.parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.parent.getChildAt(i);
            if ((view == this.bg) || (view == this.body)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void onClick(View v) {
    }

}
