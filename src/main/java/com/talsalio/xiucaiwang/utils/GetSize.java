/*
 * Adds up file sizes through a folder tree, formats a byte count in 1024-based units, and deletes
 * a file or folder tree.
 */
package com.talsalio.xiucaiwang.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件夹大小的计算、格式化和删除
 */
public class GetSize {

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder, which then adds nothing.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        double kb = size / 1024;
        // Each step divides by 1024 and rounds half up to two places; for example, 1536 bytes
        // becomes "1.50KB", while 1000 bytes stays "1000B".
        if (kb < 1) {
            return (long) size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    public static void recursionDeleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    recursionDeleteFile(f);
                }
            }
        }
        // Children go first because File.delete fails on a folder that is not empty.
        file.delete();
    }
}
