/*
 * Holds integer codes for encryption type, entry source and a request, plus the prefixes used to
 * build download file names, with small helpers that interpret them.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.text.TextUtils;

public final class Const{

    public static final int NOT_ENCYPT_GD = 0;
    public static final int NOT_ENCYPT_CC = -1;
    public static final int ENCYPT_YES = 1;

    public static final int FROM_CC_COURSE = 0;
    public static final int FROM_CC_ZHIBO = 1;
    public static final int FROM_GD_COURSE = 2;
    public static final int FROM_GD_ZHIBO = 3;

    public static final short REQ_GET_SWEISE = 0x1;

    public static final String DOWNLOAD_CC = "ccplay_";
    public static final String DOWNLOAD_SEWISE = "sewise_";

    /**
     * 是否是加密
     */
    public static final boolean isEncypt(int type) {
        // Only positive values count as encrypted, so both NOT_ENCYPT_GD (0) and NOT_ENCYPT_CC
        // (-1) give false.
        return type > NOT_ENCYPT_GD;
    }

    /**
     * 是否点进来的是高顿的课程，包括直播
     */
    public static final boolean isFromGd(int from) {
        // The argument is ignored, so every source is treated as coming from here.
        return true;
    }

    /**
     * 文件的名字
     */
    public static String getFileName(String gdkey, String vid) {
        // An empty or null gdkey falls back to the vid, so gdkey "" and vid "abc" give
        // "ccplay_abc"; any non-empty gdkey wins over vid.
        String fileName;
        if (TextUtils.isEmpty(gdkey)) {
            fileName = Const.DOWNLOAD_CC + vid;
        } else {
            fileName = Const.DOWNLOAD_SEWISE + gdkey;
        }
        return fileName;

    }

}
