/*
 * Forwards directly to Decode64, so the string-to-Bitmap result matches that class exactly.
 */
package com.talsalio.xiucaiwang.utils;

import android.graphics.Bitmap;

import com.talsalio.xiucaiwang.tool.Decode64;

/**
 * 图片验证码转Bitmap，同tool.Decode64
 */
public class ToDecodeBase {

    public static Bitmap stringtoBitmap(String string) {
        return Decode64.stringtoBitmap(string);
    }
}
