/*
 * Passes the horizontal style attribute to ProgressBar and sets max to 100, so a percent can be
 * passed straight to setProgress.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度为百分比（0..100）
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
