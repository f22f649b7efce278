package com.talsalio.xiucaiwang.tool;

import android.view.View;

import com.talsalio.xiucaiwang.Business.MyInterface;
import com.talsalio.xiucaiwang.activity.AboutTalsaLio_AC;

/**
 * 截图分享：与关于页同一个截图方法（存为share.PNG后回调share）
 */
public class Screenshots_Watermark {

    public static void Screenshot(View v, MyInterface share, int width, int height) {
        AboutTalsaLio_AC.Screenshot(v, share, width, height);
    }
}
