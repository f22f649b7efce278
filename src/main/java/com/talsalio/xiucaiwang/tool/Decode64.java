/*
 * Turns a Base64 image string into a Bitmap.
 */
package com.talsalio.xiucaiwang.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 服务器返回的Base64图片验证码转为Bitmap
 */
public class Decode64 {

    public static Bitmap stringtoBitmap(String string) {
        try {
            // Malformed Base64 or a null string throws and ends in null; BitmapFactory also
            // returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
