/*
 * Shows short toasts through one shared static Toast, so a new message replaces the old one
 * instead of queuing behind it.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.widget.Toast;

import com.talsalio.xiucaiwang.MyApplication;

/**
 * 全局唯一的Toast：新的提示先取消上一个，cancelToast取消当前这个
 */
public class ToastUtilis {

    private static Toast mToast;

    public static void showToast(String text) {
        showToast(MyApplication.getInstance(), text);
    }

    public static void showToast(Context context, String text) {
        cancelToast();
        // The application context keeps the static toast from holding on to an activity.
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
