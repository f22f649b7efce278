/*
 * Runs a task on the main thread.
 */
package com.talsalio.xiucaiwang.tool;

import android.os.Handler;
import android.os.Looper;

/**
 * 切到主线程执行
 */
public class MyThread {

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once and synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
