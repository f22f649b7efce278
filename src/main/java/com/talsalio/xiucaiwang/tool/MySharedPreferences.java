/*
 * Static access to the application's private "config" preferences. Writes use apply, so they
 * return before the disk write finishes.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsalio.xiucaiwang.MyApplication;

/**
 * 本地配置（登录信息、设置开关等），旧版utils.UIUtils也经由这里读写
 */
public class MySharedPreferences {

    private static final String NAME = "config";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // 旧版把is_vip存为int，这里把非String的值按文字读出
        Object value = sp().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * getInt throws ClassCastException if the key holds a value of another type.
     */
    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
