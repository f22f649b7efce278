/*
 * Reports whether external storage is mounted, by comparing the current storage state string.
 */
package com.talsalio.xiucaiwang.utils;

import android.os.Environment;

public class Tools {

    /**
     * 是否有存储卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
