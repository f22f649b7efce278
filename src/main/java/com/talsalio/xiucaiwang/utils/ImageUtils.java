/*
 * Crops a bitmap to a circle centred on the image.
 */
package com.talsalio.xiucaiwang.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 图片处理
 */
public class ImageUtils {

    /**
     * 以短边为直径，从中间裁成圆形
     */
    public static Bitmap createCircleImage(Bitmap source) {
        int min = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(min / 2f, min / 2f, min / 2f, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so everything outside it
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets centre the source; for example, a 200x100 bitmap gives min 100 and is
        // drawn at x -50, y 0, which cuts 50 px from each side.
        canvas.drawBitmap(source, (min - source.getWidth()) / 2f, (min - source.getHeight()) / 2f, paint);
        return target;
    }
}
