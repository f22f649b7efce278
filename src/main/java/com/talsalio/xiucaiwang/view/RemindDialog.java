/*
 * Shows an overlay prompt with a title and two buttons in the activity's content frame; show
 * attaches it and dismiss removes it after a fade. The code given to the constructor selects what
 * each button does. The actions are clearing downloads, logging out through the server, opening
 * the bind or settings screen, warning about mobile data through an OnClickListenerWB callback,
 * and returning to MainActivity. Every handled branch dismisses first, and isShow reports whether
 * the views are still attached.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.BindActivity;
import com.talsalio.xiucaiwang.MainActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SettingActivity;
import com.talsalio.xiucaiwang.business.LogoutAccountNumber;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.service.DBOpenHepler;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.utils.GetSize;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import java.io.File;

/**
 * 对话框-一个标题，两个按钮。code：1清除下载，2退出登录，3去绑定，4移动网络提醒，5只有左键，6回到首页
 */
public class RemindDialog implements View.OnClickListener {
    private Activity act;
    private FrameLayout parent;
    private View bg;
    private View body;
    private int code;
    private File file;//下载文件目录

    public void setOnClickListenerWB(OnClickListenerWB Mylistener){
        this.Mylistener = Mylistener;
    }
    /**
     * Required for code 4: the right button calls it without a null check, so setOnClickListenerWB
     * must be called before the user can tap.
     */
    private OnClickListenerWB Mylistener;

    public interface OnClickListenerWB {
        void hh();
    }


    public RemindDialog(Activity act, int code, String titleContent, String left, String right) {
        this.act=act;
        this.code=code;
        this.parent = (FrameLayout) act.findViewById(android.R.id.content);
        this.bg = new View(act);
        bg.setBackgroundColor(Color.parseColor("#88000000"));
        this.body = View.inflate(act, R.layout.remind, null);
        // The clickable backdrop swallows taps on the dim area, and its handler is empty, so
        // tapping outside does not close the dialog.
        bg.setOnClickListener(this);
        TextView mTitle = (TextView) body.findViewById(R.id.remind_content);
        TextView leftText = (TextView) body.findViewById(R.id.left_remind_textview);
        TextView rightText = (TextView) body.findViewById(R.id.right_remind_textview);

        // The path is built for every code, but only code 1 uses it.
        file= new File(Environment.getExternalStorageDirectory().getPath()+"/talsalio/download");

        mTitle.setText(titleContent);
        rightText.setText(right);
        leftText.setText(left);

        // Code 5 keeps only the left button.
        if(5 == code){
            rightText.setVisibility(View.GONE);
        }
        leftText.setOnClickListener(l);
        rightText.setOnClickListener(l);
    }

    /**
     * If a code has no matching case, the tap does nothing and the dialog stays open.
     */
    public View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch(arg0.getId()){
                case R.id.left_remind_textview:
                    switch(code){
                        case 1:{
                            // The rows are deleted on the calling thread and the database is
                            // closed before file deletion starts on a worker thread. This means
                            // the tables are already empty while files are still being removed.
                            dismiss();
                            DBOpenHepler dbOpenHepler =new DBOpenHepler(act);
                            SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
                            String sqlDownloadlist ="delete from downloadlist";
                            String sqlDownload_course ="delete from download_course";
                            db.execSQL(sqlDownloadlist);
                            db.execSQL(sqlDownload_course);
                            db.close();
                            dbOpenHepler.close();
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    // Runs off the main thread, because deleting a whole download
                                    // tree can take a while.
                                    GetSize.recursionDeleteFile(file);
                                }
                            }).start();
                            break;}
                        case 2:{
                            // The dialog closes before the server replies. Local logout and
                            // finishing the activity happen only on success. A failure only shows
                            // the network error toast and leaves the user signed in.
                            dismiss();
                            HttpHelper httpUtils = new HttpHelper(act);
                            httpUtils.send(GlobalConstants.LOGOUT, null, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    LogoutAccountNumber.logout(act);
                                    act.finish();

                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    ToastUtilis.showToast(act, act.getString(R.string.network_error));
                                }
                            });

                            break;}
                        case 3:
                            dismiss();
                            // Cancels any toast on screen before switching screens, as code 4 does
                            // below.
                            ToastUtilis.cancelToast();
                            act.startActivity(new Intent(act, BindActivity.class));
                            break;
                        case 4:
                            dismiss();
                            ToastUtilis.cancelToast();
                            act.startActivity(new Intent(act,SettingActivity.class));
                            break;
                        case 5:
                        case 6:
                            dismiss();
                            break;
                    }
                    break;
                case R.id.right_remind_textview:
                    switch(code){
                        case 1:
                        case 2:
                        case 3:
                            dismiss();
                            break;
                        case 4:
                            dismiss();
                            ToastUtilis.showToast(act, "当前使用移动网络");
                            // Needs Mylistener to be set, as noted on the field.
                            Mylistener.hh();

                            break;
                        case 6:
                            dismiss();
                            Intent intent = new Intent(act,MainActivity.class);
                            // MainActivity receives the extra "code" as the string "2", not as an
                            // int.
                            intent.putExtra("code","2");
                            act.startActivity(intent);
                            break;
                    }
                    break;
            }
        }
    };

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Must not run while isShow is true, including the 350 ms after dismiss, because adding a
        // view that already has a parent throws.
        act.addContentView(bg, params);

        // The 300 by 200 dp body is centred and drops from 200 px above while it fades in over 300
        // ms.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DPvsPX.dip2px(act, 300), DPvsPX.dip2px(act, 200));
        params1.gravity=Gravity.CENTER;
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
        // The Handler binds to the calling thread's Looper, so dismiss must be called from the
        // main thread.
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
     * Stays true from show until the delayed removal has run, including during the fade-out.
     */
    public boolean isShow() {
        boolean result = false;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if ((view == bg) || (view == body)) {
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
