/*
 * Converts dp to pixels using the screen density.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;

import com.talsalio.xiucaiwang.MyApplication;

/**
 * dp转px
 */
public class DPvsPX {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(MyApplication.getInstance(), dpValue);
    }
}
