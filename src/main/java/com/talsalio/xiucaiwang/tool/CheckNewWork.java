/*
 * Reports network state from the application's ConnectivityManager; a missing manager or no active
 * network counts as offline.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talsalio.xiucaiwang.MyApplication;

/**
 * 网络状态
 */
public class CheckNewWork {

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWiFiActive() {
        NetworkInfo info = activeInfo();
        // True only for a connected Wi-Fi network; connected mobile data returns false here but
        // true from isNetworkAvailable.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
