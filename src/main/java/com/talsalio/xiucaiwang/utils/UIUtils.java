/*
 * Keeps the older signatures that take a Context, but no method here reads that argument. Each
 * call forwards the same key and default to MySharedPreferences, or the network check to
 * CheckNewWork. Values written here and values written through MySharedPreferences directly are
 * therefore the same entries. As a result, IsVIPRestriction's token check and UserUtils' saves see
 * each other's data.
 */
package com.talsalio.xiucaiwang.utils;

import android.content.Context;

import com.talsalio.xiucaiwang.tool.CheckNewWork;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;

/**
 * 旧版的本地配置读写：交给tool.MySharedPreferences（同一个文件）；网络状态交给tool.CheckNewWork
 */
public class UIUtils {

    public static String getString(Context context, String key, String defValue) {
        return MySharedPreferences.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        MySharedPreferences.putString(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return MySharedPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        MySharedPreferences.putBoolean(key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return MySharedPreferences.getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        MySharedPreferences.putInt(key, value);
    }

    public static boolean isNetworkAvailable(Context context) {
        return CheckNewWork.isNetworkAvailable();
    }

    public static boolean isWiFiActive(Context context) {
        return CheckNewWork.isWiFiActive();
    }
}
