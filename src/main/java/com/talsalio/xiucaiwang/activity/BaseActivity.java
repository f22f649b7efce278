/*
 * Common parent for the app's screens. onCreate requests a full-screen layout and calls
 * PushAgent's onAppStart, and onResume and onPause report the screen to MobclickAgent. The
 * startActivity helpers copy an ArrayMap into intent extras and play the enter/end transition.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.ArrayMap;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.talsalio.xiucaiwang.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//全屏布局，状态栏字体变黑

        //友盟统计
        UMConfigure.setLogEnabled(true);//打开友盟日志
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //友盟消息推送统计数据手动集成方式
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onKillProcess(this);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
        overridePendingTransition(R.anim.enter, R.anim.end);
    }

    /**
     * A null map starts the activity with no extras; otherwise each key-value pair becomes one
     * String extra.
     */
    public void startActivity(Class<?> clz, ArrayMap<String, String> map) {
        Intent ac = new Intent(this, clz);
        if (map != null)
            for (int i = 0; i < map.size(); i++) {
                ac.putExtra(map.keyAt(i), map.valueAt(i));
            }
        startActivity(ac);
        // overridePendingTransition has to come right after startActivity to apply to this launch.
        overridePendingTransition(R.anim.enter, R.anim.end);
    }

    /**
     * The parameter order is reversed because a (Class, ArrayMap<String, Integer>) overload would
     * have the same erased signature as the String version and would not compile.
     */
    public void startActivity(ArrayMap<String, Integer> map, Class<?> clz) {
        Intent ac = new Intent(this, clz);
        if (map != null)
            for (int i = 0; i < map.size(); i++) {
                ac.putExtra(map.keyAt(i), map.valueAt(i));
            }
        startActivity(ac);
        overridePendingTransition(R.anim.enter, R.anim.end);
    }
}
