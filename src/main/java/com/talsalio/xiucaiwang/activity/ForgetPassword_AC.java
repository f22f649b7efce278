/*
 * Starts password recovery from one input that may hold a phone number or an email address. A
 * phone number is stored in UserData and forwarded to ChangaPassword_Code_AC, and this page
 * closes. An email instead triggers a server request whose reply returns as an Object[] EventBus
 * event handled in CallBack. The field number carries the input from onClick to resetPassword, and
 * the page registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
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

/**
 * 找回密码手机验证码，邮箱验证方式入口。
 */
public class ForgetPassword_AC extends BaseActivity implements View.OnClickListener {

    /**
     * Last submitted input; resetPassword reads it, so it holds a value only after a button click.
     */
    private String number;
    private MyClearEditText myClearEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forgetpassword);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitle = ((TextView) findViewById(R.id.head_title_bar));
        ImageView mBack = ((ImageView) findViewById(R.id.head_title_back));
        mTitle.setText("找回密码");
        myClearEditText = ((MyClearEditText) findViewById(R.id.edittext));
        Button mSubmit = ((Button) findViewById(R.id.button));
        mSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);

        myClearEditText.setMyHint("请输入手机号/邮箱", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 50);
        myClearEditText.setmTextColor(getResources().getColor(R.color.colorGray_33));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                number = myClearEditText.getEditTextString();
                // The phone test runs first, so an input that passes both checks is treated as a
                // phone number.
                if (CheckEditText.isMobile(number)) {
                    UserData.setPhone(number);
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("Type", number);
                    // BaseActivity's helper passes the number under "Type", and finish removes
                    // this page, so going back from the code page skips it.
                    startActivity(ChangaPassword_Code_AC.class, map);
                    finish();
                } else {
                    if (CheckEditText.isEmail(number)) {
                        // Only the email path waits for a reply; the page stays open until
                        // CallBack sees success.
                        resetPassword();
                    } else {
                        ToastUtilis.showToast("请输入正确的手机号或邮箱");
                    }
                }
                break;

            case R.id.head_title_back:
                finish();
                break;
        }
    }


    /**
     * Sends number as the "email" field; the outcome is delivered to CallBack, not returned.
     */
    public void resetPassword() {

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("email", number);
        new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.SET_PASSWORD_BY_EMAIL, map);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] obj) {
        // obj 对象的第一个元素是 URL
        String url = (String) obj[0];
        // obj 对象的第二个元素是 任意对象
        Object data = obj[1];
        // obj 对象的第三个元素是服务器的原始返回
        String errorMsg = (String) obj[2];
        // The success message and finish run only for an event carrying this URL whose reply has
        // status 0; any other status shows the server's message.
        if (GlobalConstants.SET_PASSWORD_BY_EMAIL.equals(url)) {
            if (CommonResultCheck.CheckResult(this, errorMsg)) {
                resetPasswordSuccess();
            }
        }
    }

    private void resetPasswordSuccess() {
        ToastUtilis.showToast("已发邮件到您的邮箱，请查收修改。");
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a late reply cannot reach a destroyed page.
        EventBus.getDefault().unregister(this);
    }

}
