/*
 * Starts password recovery from a single input box. A value that CheckEditText.isMobile accepts is
 * passed on to ChangaPassword_Code_AC, and any other value is sent to the server as an email
 * address. The activity registers on EventBus in onCreate and unregisters in onDestroy. The email
 * result arrives through CallBack, which shows a notice and closes the screen on success.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.view.MyClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackPassword_AC extends BaseActivity implements View.OnClickListener {

    private MyClearEditText mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_back_password);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        ImageView mBack = (ImageView) findViewById(R.id.head_title_back);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        Button mButton = (Button) findViewById(R.id.button);
        mEdit = (MyClearEditText) findViewById(R.id.edit);
        mTitle.setText("找回密码");
        mBack.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.button:
                String str = mEdit.getEditTextString();
                // The phone number travels under the extra key "Type", so the next screen has to
                // read it under that name.
                if (CheckEditText.isMobile(str)) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("Type", str);
                    startActivity(ChangaPassword_Code_AC.class, map);
                } else {
                    resetPassword(str);
                }
                break;
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(String str) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("email", str);
        // Nothing is returned here; the reply arrives later as an EventBus event handled by
        // CallBack.
        new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.SET_PASSWORD_BY_EMAIL, map);
    }

    /**
     * 邮件已发的回调（EventBus 不接受没有订阅方法的注册者）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] obj) {
        // obj[2] is the server's reply; only status 0 means the mail was sent.
        if (GlobalConstants.SET_PASSWORD_BY_EMAIL.equals(obj[0]) && CommonResultCheck.CheckResult(this, (String) obj[2])) {
            // Reached only for an email reset reply that CommonResultCheck accepts; every other
            // Object[] event on the bus passes through untouched.
            ToastUtilis.showToast("已发邮件到您的邮箱，请查收修改。");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
