/*
 * Shows a modal prompt inside the activity's own content frame instead of as a platform Dialog.
 * The constructor builds a translucent full-screen backdrop and an inflated body. show adds both
 * with a fade and slide-in, and dismiss fades them and removes them a little later. One listener
 * handles both buttons and branches on the view id and on code, so code decides which buttons are
 * visible and what the right button does. Each button action ends in dismiss, and isShow reports
 * whether the views are still attached.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.MainActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SMSLoginActivity;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.business.LogoutAccountNumber;
import com.talsalio.xiucaiwang.tool.DPvsPX;

/**
 * 对话框-一个标题，两个按钮；code为1时右键重新登录，code为0时只显示右键
 */
public class AgainDialog implements View.OnClickListener {
    private FrameLayout parent;
    private Activity act;
    private View bg;
    private View body;
    /**
     * With 0 the left button and its divider are hidden. With 1 the right button logs out and
     * opens the SMS login screen. Any other value makes the right button call
     * InspectionEntry.isMuchLogin with false.
     */
    private int code;
    private boolean isSkip2=false;//true 代表点左边跳到首页

    public AgainDialog(Activity act, int code, String titleContent, String left,boolean isSkip) {
        this(act,code,titleContent,left);
        this.isSkip2=isSkip;
    }
    public AgainDialog(Activity act, int code, String titleContent, String left) {
        this.act = act;
        this.code = code;
        // The content frame is kept so that dismiss and isShow can find and remove the views that
        // show attaches through addContentView.
        this.parent = (FrameLayout) act.findViewById(android.R.id.content);
        this.bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));
        this.body = View.inflate(act, R.layout.again, null);
        // A click listener makes the backdrop clickable, so taps on the dim area go to this
        // object's empty onClick and do not reach the screen underneath.
        bg.setOnClickListener(this);
        TextView mTitle = (TextView) body.findViewById(R.id.again_content);

        TextView leftText = (TextView) body.findViewById(R.id.left_again_textview);
        TextView rightText = (TextView) body.findViewById(R.id.right_again_textview);
        final View threadView = body.findViewById(R.id.yitiaoaiyandexian);
        if (0 == code) {
            leftText.setVisibility(View.GONE);
            threadView.setVisibility(View.GONE);
        }

        mTitle.setText(titleContent);
        // The right button shows the text passed as left, and the left button keeps the text from
        // its layout.
        rightText.setText(left);

        leftText.setOnClickListener(buttonListener);
        rightText.setOnClickListener(buttonListener);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.left_again_textview:

                    // The left button always logs out locally; isSkip2 only adds a jump to
                    // MainActivity before the dialog closes.
                    LogoutAccountNumber.logout(act);
                    if (isSkip2) {
                        act.startActivity(new Intent(act, MainActivity.class));
                    }
                    dismiss();
                    break;

                case R.id.right_again_textview:
                    if(1 == code)
                    {
                        LogoutAccountNumber.logout(act);
                    act.startActivity(new Intent(act, SMSLoginActivity.class));
                        dismiss();
                    }
                    else{
                        InspectionEntry.isMuchLogin(act,false);
                        dismiss();
                    }

                    break;
            }
        }
    };

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Must not run while isShow is true, and that includes the 350 ms fade-out after dismiss,
        // because adding a view that already has a parent throws.
        act.addContentView(bg, params);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DPvsPX.dip2px(act, 300), DPvsPX.dip2px(act, 200));
        params1.gravity = Gravity.CENTER;
        act.addContentView(body, params1);

        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);
        TranslateAnimation trans = new TranslateAnimation(0, 0, -200, 0);
        trans.setDuration(300);
        set.addAnimation(trans);
        bg.startAnimation(alpha);
        body.startAnimation(set);
    }

    public void dismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        bg.startAnimation(alpha);
        body.startAnimation(alpha);
        // new Handler() binds to the calling thread's Looper, so dismiss must be called from the
        // main thread for the removal to run there.
        Handler handle = new Handler();
        Runnable run = new Runnable() {
            public void run() {
                parent.removeView(bg);
                parent.removeView(body);
            }
        };
        // 等淡出动画结束后再移除视图
        handle.postDelayed(run, 350);
    }

    /**
     * Returns true from show until the delayed removal has run, so it is still true while the
     * dialog fades out.
     */
    public boolean isShow() {
        boolean result = false;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view == bg || view == body) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
    }
}
