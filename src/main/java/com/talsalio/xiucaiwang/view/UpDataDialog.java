/*
 * Presents an update prompt as an overlay in the activity's content FrameLayout: a dimming
 * backdrop plus a centered panel whose WebView renders the HTML summary given to the constructor.
 * The two buttons decide how the hosting activity ends. Skipping moves on to the navigation or
 * main screen and finishes the activity. Updating hands the download URL to an
 * UpDataDownloadDialog on the same activity and fades this prompt out. show() attaches and
 * animates the views, and dismiss() fades and detaches them.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.Navigation_AC;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class UpDataDialog {

    private Activity act;

    private View bg;
    private View body;
    private FrameLayout parent;
    private String url;


    public UpDataDialog(Activity act, String url,String summary) {
        this.act = act;
        this.url = url;
        parent = (FrameLayout) act.findViewById(android.R.id.content);

        bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));
        // Unlike QuitDialog, this backdrop gets no click listener, so it is not clickable and does
        // not consume taps on the dimmed area.
        body = View.inflate(act, R.layout.dialog_update, null);
        WebView mWebView = (WebView) body.findViewById(R.id.update_webview);
        TextView mLeft = (TextView) body.findViewById(R.id.update_next);
        TextView mRight = (TextView) body.findViewById(R.id.update_update);
        mLeft.setOnClickListener(buttonListener);
        mRight.setOnClickListener(buttonListener);

        //加载数据
        mWebView.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);



    }


    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update_next://点击取消移出弹框
                    // An empty token sends the user to Navigation_AC without dismissing first,
                    // since the activity is finished right after. Any other token, including null,
                    // opens MainActivity.
                    if ("".equals(UserData.getToken())) {
                        act.startActivity(new Intent(act, Navigation_AC.class));
                    } else {
                        dismiss();
                        ToastUtilis.cancelToast();
                        act.startActivity(new Intent(act, MainActivity.class));
                        act.overridePendingTransition(R.anim.enter, R.anim.end);
                    }
                    // Finishing here, after startActivity in both branches, removes the prompt's
                    // host activity from the back stack.
                    act.finish();
                    break;
                case R.id.update_update:
                    // The download dialog starts downloading in its constructor, before its show()
                    // runs; this prompt then fades out while the download overlay is added on top.
                    UpDataDownloadDialog dataDownloadDialog = new UpDataDownloadDialog(act, url);
                    dataDownloadDialog.show();
                   dismiss();
                    break;
            }


        }


    };


    public void show() {

        //生成一个用来显示的view，添加到parent的最上层
        FrameLayout.LayoutParams fullScreen = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(bg, fullScreen);

        // The panel is 300 by 225 dp, passed through DPvsPX.dip2px to get the sizes used in the
        // layout params.
        int dialogWidth=DPvsPX.dip2px(act, 300);
        int dialogHeight=DPvsPX.dip2px(act, 225);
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


}
