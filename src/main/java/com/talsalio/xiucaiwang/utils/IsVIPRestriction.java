/*
 * Runs the checks that come before playing or downloading a course. Each check lets the action go
 * ahead only when its condition holds, and otherwise tells the user with a toast, a login screen
 * or a confirmation dialog. isLogin reads the stored token and isGrade compares download counts.
 * isWifiDownload reads the download setting and the WiFi state, then passes the course JSON to
 * startDownload.
 */
package com.talsalio.xiucaiwang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsalio.xiucaiwang.DownloadCourseActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.SMSLoginActivity;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.RemindDialog;

/**
 * 播放、下载前的限制：登录、下载数量、非WiFi下载
 */
public class IsVIPRestriction {

    /**
     * 未登录时提示并打开登录页
     */
    public static boolean isLogin(Context context) {
        // A missing token comes back as the default, so a missing token and a blank token both
        // count as logged out.
        if (!"".equals(UIUtils.getString(context, "token", ""))) {
            return true;
        }
        ToastUtilis.showToast(context, "请先登录");
        // Opens the login screen from whatever context was passed in and returns false at once,
        // without waiting for the user to log in.
        context.startActivity(new Intent(context, SMSLoginActivity.class));
        return false;
    }

    /**
     * 本地已下载的课程数需少于服务器允许的数量
     */
    public static boolean isGrade(Context context, int serverCount, int localCount) {
        // Uses strict less-than: with serverCount 5, a user holding 5 local courses is refused,
        // while one holding 4 may add a fifth.
        if (localCount < serverCount) {
            return true;
        }
        ToastUtilis.showToast(context, "您的下载课程数量已达上限");
        return false;
    }

    /**
     * 设置了仅WiFi下载（默认）且当前不是WiFi时先确认，再进入下载选择页
     */
    public static void isWifiDownload(final Context context, final String courseJson) {
        if (UIUtils.getBoolean(context, "downloadVideo_isChecked", true) && !UIUtils.isWiFiActive(context)) {
            // The cast requires context to be an Activity, or it throws ClassCastException.
            RemindDialog remind = new RemindDialog((Activity) context, 4, "当前不是WIFI网络，是否继续下载？",
                    context.getString(R.string.qushezhi), "继续下载");
            remind.setOnClickListenerWB(new RemindDialog.OnClickListenerWB() {
                @Override
                public void hh() {
                    // On the non-WiFi path the download starts only from this dialog callback, so
                    // it waits for the user's choice.
                    startDownload(context, courseJson);
                }
            });
            remind.show();
        } else {
            startDownload(context, courseJson);
        }
    }

    /**
     * Opens the download picker and passes the course JSON unchanged under the CourseString extra.
     */
    private static void startDownload(Context context, String courseJson) {
        Intent intent = new Intent(context, DownloadCourseActivity.class);
        intent.putExtra("CourseString", courseJson);
        context.startActivity(intent);
    }
}
