/*
 * Lets the user choose whether a password change goes through the bound phone or the bound email,
 * and then starts that path. onCreate reads both contacts once from UserData, mDecideAccount picks
 * a default, and the dialog behind the more link can switch it; isPhone and the text in mNumber
 * are always set together. Sending by phone opens ChangaPassword_Code_AC and closes this page.
 * Sending by email posts a reset request whose reply returns through CallBack on the EventBus,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.view.ChangaPasswordDiaLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ChangaPassword_AC extends BaseActivity implements View.OnClickListener {

    // 替换的文本
    private TextView mNumber;

    public ChangaPassword_AC instance = null;

    // 是否是手机
    private boolean isPhone = true;

    // 用户的手机
    private String userPhone;

    // 用户的邮箱
    private String userEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changa);
        instance = this;
        // The isRegistered check keeps EventBus from throwing when the same subscriber is
        // registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 修改图标的显示
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        View mB = findViewById(R.id.head_title_back);
        ImageView mBack = (ImageView) mB;
        View mT = findViewById(R.id.head_title_bar);
        TextView mTitle = (TextView) mT;
        Button mSendButton = (Button) findViewById(R.id.sendcode);
        TextView mMore = (TextView) findViewById(R.id.more);
        mNumber = (TextView) findViewById(R.id.number);
        // Both contacts are read only here, so a change made elsewhere while this page is open is
        // not picked up by these fields.
        userPhone = UserData.getPhone();
        userEmail = UserData.getEmail();

        mTitle.setText("修改密码");
        // mNumber must already be found before this call, because mDecideAccount writes the chosen
        // contact into it.
        mDecideAccount();
        mSendButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    /**
     * 通过邮箱重置密码
     */
    public void resetPassword() {
        ArrayMap<String, String> map = new ArrayMap<>();

        map.put("email", userEmail);
        GetData<CheckplayBean> getData = new GetData<>();

        // The reply is handled in CallBack, which picks it out by comparing result[0] with this
        // same URL constant.
        getData.getNetWorkData(CheckplayBean.class, GlobalConstants.SET_PASSWORD_BY_EMAIL, map);


    }

    /**
     * 通过事件处理返回的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] result) {

        // result[0] carries the request URL, and events for any other URL fall through without
        // action.
        String url = (String) result[0];

        // 通过邮箱重置密码后返回的数据；result[2] 是服务器的原始返回，状态为 0 才算已发
        if (GlobalConstants.SET_PASSWORD_BY_EMAIL.equals(url) && CommonResultCheck.CheckResult(this, (String) result[2])) {

            resetPasswordSuccess();

        }
    }

    /**
     * 重置成功，提示用户并关闭页面
     */
    private void resetPasswordSuccess() {

        ToastUtilis.showToast("已发邮件到您的邮箱，请查收修改。");

        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.sendcode:

                // isPhone decides which path runs, so it has to agree with what mNumber shows;
                // mDecideAccount and both dialog callbacks set the two together.
                if (isPhone) {
                    if (!userPhone.equals("")) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        // The key Type is the one ChangaPassword_Code_AC reads back with
                        // getStringExtra to get the number.
                        map.put("Type", userPhone);
                        startActivity(ChangaPassword_Code_AC.class, map);
                        // Finishing here means going back from the code page skips this screen.
                        finish();
                    } else {
                        ToastUtilis.showToast("没有绑定手机号");
                    }
                } else {
                    // 如果是邮箱
                    if (!userEmail.equals("")) {

                        resetPassword();

                    }

                }
                break;
            case R.id.more:
                ChangaPasswordDiaLog lc = new ChangaPasswordDiaLog(this);
                lc.setOnClickListenerLeft(new ChangaPasswordDiaLog.OnClickListenerLeft() {
                    @Override
                    public void mCallbackLeft() {

                        // Each side of the dialog refuses the switch with a toast when that
                        // contact is empty, so the previous choice and its label stay as they
                        // were.
                        if (userPhone.equals("")) {
                            ToastUtilis.showToast("没有绑定手机");
                        } else {
                            isPhone = true;
                            mNumber.setText(userPhone);
                        }

                    }
                });
                lc.setOnClickListenerRight(new ChangaPasswordDiaLog.OnClickListenerRight() {
                    @Override
                    public void mCallbackRight() {

                        if (userEmail.equals("")) {
                            ToastUtilis.showToast("没有绑定邮箱");
                        } else {
                            isPhone = false;
                            mNumber.setText(userEmail);
                        }
                    }
                });
                lc.show();
                break;
        }


    }


    /**
     * 判断用户名指向
     */
    private void mDecideAccount() {
        // 如果手机号为空，那么为邮箱，否则为手机号
        if (userPhone.equals("")) {
            // With no phone the email path is chosen even when the email is empty too, leaving a
            // blank label. For example, an empty phone with a bound email shows the email with
            // isPhone false, while a bound phone wins even if an email is also bound.
            if (userEmail.equals("")) {
                mNumber.setText("");

            } else {
                mNumber.setText(userEmail);

            }
            isPhone = false;
        } else {
            mNumber.setText(userPhone);
            isPhone = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onCreate, so a finished page receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
