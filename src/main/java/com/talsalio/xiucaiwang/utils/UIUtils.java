package com.talsalio.xiucaiwang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsalio.xiucaiwang.tool.CheckNewWork;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;

/**
 * 旧版的本地配置读写：与tool.MySharedPreferences同一个文件；网络状态交给tool.CheckNewWork
 */
public class UIUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(MySharedPreferences.NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        return CheckNewWork.isNetworkAvailable();
    }

    public static boolean isWiFiActive(Context context) {
        return CheckNewWork.isWiFiActive();
    }
}
