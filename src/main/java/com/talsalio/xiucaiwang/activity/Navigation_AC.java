/*
 * Entry screen with register and login buttons. Either button opens its screen with a Type extra
 * and then closes this one. Pressing back here ends the whole process instead of returning to an
 * earlier screen.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.R;

/**
 * APP的导航页面
 */

public class Navigation_AC extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_navigation);

        TextView mRegister = (TextView) findViewById(R.id.navigation_register);
        TextView mLoging = (TextView) findViewById(R.id.navigation_loging);

        mRegister.setOnClickListener(this);
        mLoging.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (view.getId()) {
            case R.id.navigation_register:
                // Only the register tap is counted as a Umeng event.
                MobclickAgent.onEvent(this, "app_registerFirst", "登录页面启动次数");
                map.put("Type", "register");
                startActivity(Register_AC.class, map);
                break;
            case R.id.navigation_loging:
                map.put("Type", "longin");
                startActivity(Logging_AC.class, map);
                break;
        }
        // finish runs after either branch, so this screen does not stay in the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            // The process ends here; isBack stays false on this path.
            System.exit(0);	//按返回键直接退出程序
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
