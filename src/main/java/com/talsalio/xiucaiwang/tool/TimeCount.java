/*
 * Drives a countdown on a TextView: each tick disables clicks and shows whole seconds left, e.g.
 * 59999 ms shows 59秒, and finishing re-enables it with a retry label. The context constructor
 * ignores its context; start() begins counting.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class  TimeCount extends CountDownTimer {  
    TextView timeCount;

    public TimeCount(long millisInFuture, long countDownInterval, TextView timeCount) {
        super(millisInFuture, countDownInterval);
        this.timeCount = timeCount;
    }

    public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView timeCount) {
        this(millisInFuture, countDownInterval, timeCount);
    }

    @Override  
    public void onFinish() {//计时完毕时触发
        timeCount.setClickable(true);
        timeCount.setText("重新获取");
    }
    @Override  
    public void onTick(long millisUntilFinished){//计时过程显示
        timeCount.setClickable(false);  
        timeCount.setText(millisUntilFinished /1000+"秒");
    }
}
