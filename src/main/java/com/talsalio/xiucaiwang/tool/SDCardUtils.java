/*
 * Reports primary external storage size, free space and percent used from StatFs block counts, and
 * lists the app's storage roots, creating the first one on disk.
 */
package com.talsalio.xiucaiwang.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDCardUtils {
    /**
     * 获取SD卡总的大小
     *
     * @return 字节
     */
    public static long getSDCardTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();  //总blocks
        // Bytes are block size times block count, computed in long so large volumes do not
        // overflow int.
        long totalByte = blockSize * blockCount;
        return totalByte;
    }

    /**
     * 获取SD卡可用的大小
     *
     * @return 字节
     */
    public static long getSDCardAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();  //可用的blocks
        long availableByte = blockSize * availableBlocks;
        return availableByte;
    }


    /**
     * 获取SD卡已经使用的百分比
     *
     * @return 百分比
     */
    public static int getSDCardUsedPercent() {
        long total = getSDCardTotalSize();
        long used = total - getSDCardAvailableSize();
        // E.g. total 100 and available 25 gives 75; a zero total gives NaN, which the int cast
        // turns into 0.
        return (int) (1.0 * used / total * 100);
    }

    @SuppressLint("NewApi")
    public static List<String> listAvaliableStorage(Context context) {
        ArrayList<String> storages = new ArrayList<>();
        File[] fs;
        String url;
        // getExternalFilesDirs needs API 19; older versions only list the primary directory.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                fs = context.getExternalFilesDirs(null);
                url = fs[0].getAbsolutePath();
                // Drops the last five characters, so a path ending in files becomes its parent
                // with a trailing slash.
                url = url.substring(0, url.length() - 5);
                storages.add(url);

                if (fs.length > 1) {
                    File f1 = fs[1];
                    // A secondary storage slot can be null when that volume is unavailable, so it
                    // is skipped.
                    if (f1 != null) {
                        url = fs[1].getAbsolutePath() + "/";
                        storages.add(url);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an empty array or a null first entry, falls back to the
                // root of primary external storage.
                url = Environment.getExternalStorageDirectory().getAbsolutePath();
                storages.add(url);
            }
        } else {
            fs = new File[]{context.getExternalFilesDir(null)};
            url = fs[0].getAbsolutePath();
            url = url.substring(0, url.length() - 5);
            storages.add(url);
        }
        String path = storages.get(0);
        createDir(path);
        return storages;
    }


    public static boolean createDir(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            return dirFile.mkdirs();
        }
        return true;
    }

}
