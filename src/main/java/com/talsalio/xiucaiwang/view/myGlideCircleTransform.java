/*
 * Glide transformation that crops the source to its centred square and draws it as an anti-aliased
 * circle, using a clamped BitmapShader, onto a pooled or newly created ARGB_8888 bitmap. When the
 * border width is positive, a ring of the given colour is stroked over the circle's edge. The
 * width is turned from dp into pixels once, in the constructor, and getId adds both border
 * settings to Glide's cache key.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide圆形图片，带描边
 */
public class myGlideCircleTransform extends BitmapTransformation {
    private final float mBorderWidth;
    private final int mBorderColor;

    /**
     * @param borderWidth 描边宽度（dp）
     * @param borderColor 描边颜色（ARGB）
     */
    public myGlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        this.mBorderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        this.mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // These offsets centre the crop: a 300×200 source gives size 200, x = 50 and y = 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        // The radius is pulled in by half the stroke because a stroke is centred on its circle, so
        // the ring ends at the bitmap edge: size 100 with a 4 px border gives radius 48, and the
        // ring covers 46 to 50.
        canvas.drawCircle(r, r, r - mBorderWidth / 2, paint);
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(mBorderColor);
            canvas.drawCircle(r, r, r - mBorderWidth / 2, border);
        }
        return result;
    }

    @Override
    public String getId() {
        // Width and colour are part of the id, so two instances with different borders are not
        // served each other's cached results.
        return getClass().getName() + mBorderWidth + mBorderColor;
    }
}
