/*
 * Returns the channel source id by handing off to GetSourceID.
 */
package com.talsalio.xiucaiwang.utils;

import android.content.Context;

import com.talsalio.xiucaiwang.Business.GetSourceID;

/**
 * 渠道号，同Business.GetSourceID
 */
public class AppUtils {

    public static int getSourceId(Context context) {
        return GetSourceID.getSourceId();
    }
}
