/*
 * Looks up this app's PackageInfo once, in the constructor, and reads its version code and name
 * from it.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本号和版本名
 */
public class GetVersionData {

    private PackageInfo info;

    public GetVersionData(Context context) {
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        // Falls back to 0, and to an empty name below, when the lookup failed and info stayed
        // null.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        return info == null ? "" : info.versionName;
    }
}
