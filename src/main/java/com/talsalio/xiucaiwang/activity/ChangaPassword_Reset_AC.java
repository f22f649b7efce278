/*
 * Collects the new password twice and sends it as the last step of the phone flow. onClick
 * compares the two fields, checks the value with CheckEditText, disables the button and posts a
 * MODIFYPASS request. CallBack then receives the reply over the EventBus on the main thread and
 * closes the page. The phone number comes from UserData, not from the previous screen.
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
import com.talsalio.xiucaiwang.domain.Modify;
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
 * 修改密码页面设置密码
 */
public class ChangaPassword_Reset_AC extends BaseActivity implements View.OnClickListener {
    // 输入第一个密码
    private MyClearEditText mOne;

    // 输入第二个密码
    private MyClearEditText mTwo;

    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_password_confirm);
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids the exception EventBus throws when one subscriber
            // registers twice.
            EventBus.getDefault().register(this);
        }
        // 初始化导航栏
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        View mB = findViewById(R.id.head_title_back);
        ImageView mBack = (ImageView) mB;
        View mT = findViewById(R.id.head_title_bar);
        TextView mTitle = (TextView) mT;
        //确认按钮
        mButton = (Button) findViewById(R.id.button);
        //输入密码1，2
        mOne = (MyClearEditText) findViewById(R.id.one);
        mTwo = (MyClearEditText) findViewById(R.id.two);

        // Both fields use password-style text input, so the typed characters are masked.
        mOne.setMyHint(getString(R.string.text_passwordHint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 18);
        mTwo.setMyHint("请确认新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 18);
        mOne.setmTextColor(getResources().getColor(R.color.colorGray_33));
        mTwo.setmTextColor(getResources().getColor(R.color.colorGray_33));
        // 设置导航栏标题
        mTitle.setText("修改密码");
        // 注册点击事件
        mButton.setOnClickListener(this);
        mBack.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.button:
                // 两次输入密码一样
                if (mOne.getEditTextString().equals(mTwo.getEditTextString())) {
                    String mPass = mOne.getEditTextString();
                    // 判断密码合法性
                    if (CheckEditText.checkPassword(mPass, null)) {
                        ArrayMap<String, String> map = new ArrayMap<>();
                        // The contact is the bound phone from UserData, because
                        // ChangaPassword_Code_AC passes nothing to this page.
                        map.put("contactInfo", UserData.getPhone());
                        // Both password keys get the same value, which the equality test above
                        // allows.
                        map.put("password2", mPass);
                        map.put("password", mPass);
                        map.put("type", "phone");

                        // The button is disabled before the request, so repeated taps cannot send
                        // it twice while the page waits.
                        mButton.setEnabled(false);
                        GetData<Modify> getData = new GetData<>();
                        // CallBack picks out the reply by comparing result[0] with this MODIFYPASS
                        // constant.
                        getData.getNetWorkData(Modify.class, GlobalConstants.MODIFYPASS, map);

                    }
                } else {
                    // 两次输入密码不一致请重新输入
                    ToastUtilis.showToast("两次输入密码不一致请重新输入");
                }
                break;
        }

    }

    /**
     * 通过事件处理返回的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] result) {

        String url = (String) result[0];

        // result[2] is the server's raw reply: only status 0 is a change, otherwise its message
        // is shown.
        if (GlobalConstants.MODIFYPASS.equals(url) && CommonResultCheck.CheckResult(this, (String) result[2])) {
            ToastUtilis.showToast("密码修改成功");

        }
        // finish runs for any Object[] event received here. The toast is shown only for a
        // MODIFYPASS reply with status 0.
        finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded register in onCreate, so the finished page receives no
        // further events.
        EventBus.getDefault().unregister(this);
    }


}
