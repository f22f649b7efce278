/*
 * Handles the SMS step of a phone password change. It takes the number from the Type extra,
 * requests a code at once, and lets the user ask again by tapping mTime. The typed code is sent
 * for checking. Both replies return through CallBack on the EventBus and are told apart by the URL
 * in result[0]. A passed check opens ChangaPassword_Reset_AC and closes this page, and the static
 * instance is cleared on destroy.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.Modify;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码页面获取短信
 */
public class ChangaPassword_Code_AC extends BaseActivity implements View.OnClickListener {

    // 输入验证码
    private EditText mEdit;

    // 电话号码
    private String mPhone;

    // 获取验证码，
    private TextView mTime;

    public static ChangaPassword_Code_AC instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_password_code);
        instance = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 获取传入的手机号
        mPhone = getIntent().getStringExtra("Type");
        // 获取验证码
        getSMSCode();

        // 设置导航栏显示内容
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        View mT = findViewById(R.id.head_title_bar);
        TextView mTitle = (TextView) mT;
        View mB = findViewById(R.id.head_title_back);
        ImageView mBack = (ImageView) mB;

        mTitle.setText("修改密码");

        TextView mText = (TextView) findViewById(R.id.text);
        mText.setText("短信验证码已发送至 " + mPhone + " 请注意查收");
        mEdit = (EditText) findViewById(R.id.edit);
        Button mButton = (Button) findViewById(R.id.button);
        mTime = (TextView) findViewById(R.id.time);
        mButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.button:
                checkCode();
                break;
            case R.id.time:
                getSMSCode();
                break;

        }
    }


    /**
     * 验证验证码
     */
    private void checkCode() {
        // Whitespace is trimmed first, so a code pasted with surrounding spaces is checked without
        // them.
        String mCode = mEdit.getText().toString().trim();
        // 检查验证码
        if (CheckEditText.checkSMSCode(mCode, mEdit)) {
            // The CHECKCODE request is built only after checkSMSCode accepts the trimmed code, and
            // it carries the phone and the code.
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("type", "phone");
            map.put("contactInfo", mPhone);
            map.put("validCode", mCode);

            GetData<CheckplayBean> getData = new GetData<>();
            getData.getNetWorkData(CheckplayBean.class, GlobalConstants.CHECKCODE, map);

        }

    }


    /***
     * 获取验证码
     */
    public void getSMSCode() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("type", "phone");
        map.put("contactInfo", mPhone);
        GetData<Modify> getData = new GetData<>();
        // Each call sends a new SENDCODE request; the countdown starts only when its reply reaches
        // CallBack, not here.
        getData.getNetWorkData(Modify.class, GlobalConstants.SENDCODE, map);

    }

    /**
     * 通过事件回调处理数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] result) {

        String urlValue = (String) result[0];
        Object code = result[1];
        String json = (String) result[2];

        // 获取验证码时
        if (GlobalConstants.SENDCODE.equals(urlValue)) {
            //验证码倒计时
            TimeCount tcCount = new TimeCount(60000, 1000, mTime);
            // A fresh countdown on mTime starts for each SENDCODE reply, whatever status that
            // reply carries.
            tcCount.start();
        } else if (GlobalConstants.CHECKCODE.equals(urlValue)) {

            // The raw reply is parsed here instead of going through CommonResultCheck, so a failed
            // check shows only the fixed wrong-code toast.
            CommonResult commonResult = new Gson().fromJson(json, CommonResult.class);

            if (commonResult.getStatus() == 0) {
                // ChangaPassword_Reset_AC is started without extras; it takes the phone from
                // UserData instead.
                startActivity(ChangaPassword_Reset_AC.class);
                // Finishing means going back from the reset page does not return to this one.
                finish();
            } else {
                ToastUtilis.showToast("验证码错误");
            }

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // instance is static, so it is cleared only while it still points at this page; a newer
        // page that has already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        EventBus.getDefault().unregister(this);
    }

}
