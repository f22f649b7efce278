/*
 * Runs the phone-number sign-up screen: it fetches an image captcha on start, gets an SMS code
 * after an account check, submits the registration and saves the returned user profile. Each
 * request goes out through GetData, and its reply comes back as an EventBus post of {key, result},
 * which CallBack routes by key to a handler. The SMS flow takes two round trips in order, CHECK
 * then GETSMSVALIDATECODE2, and the second one reuses the captcha id stored by setDrawable. The
 * activity also keeps a static instance pointer and an exitTime for the double-back exit.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.Business.GetSourceID;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.CheckAccountBean;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.service.DownloadService;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.Decode64;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.MyClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Register_AC extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox mCheckBox;
    private MyClearEditText mPhone;                //手机号
    private MyClearEditText mImgCode;                  //图片验证码
    private ImageView mImgCodeBtn;                //图片验证码Btn
    private MyClearEditText mSMSCode;               //短信验证码
    private TextView mSMSCodeBtn;                 //短信验证码Btn
    private MyClearEditText mPass;                     //密码
    private Button mRegister;                   //立即注册
    private TextView mAgreement;                //用户协议
    private TextView mLoging;                   //去登录
    /**
     * Value of the "Type" intent extra; only "register" turns the back key into the double-press
     * app exit.
     */
    private String code;
    /**
     * Captcha id from the latest image reply; getSMSCode sends it with the typed image code, so it
     * stays null until the first captcha reply arrives.
     */
    private String mDrawableImg_id;
    /**
     * Static handle to the live screen so other screens can reach it; cleared in onDestroy.
     */
    public static Register_AC instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register);
        instance = this;
        // Guarded so the same object is not registered twice; CallBack only receives replies while
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Requests the first captcha as soon as the screen opens; later refreshes go through a tap
        // on the captcha image.
        getDataDrawable();
        code = getIntent().getStringExtra("Type");
        initView();
        initListener();
    }

    private void initView() {
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mPhone = (MyClearEditText) findViewById(R.id.account_edit_sms);
        mImgCode = (MyClearEditText) findViewById(R.id.code_edit_sms);
        mImgCodeBtn = (ImageView) findViewById(R.id.code_img);
        mSMSCode = (MyClearEditText) findViewById(R.id.number_code_edit_sms);
        mSMSCodeBtn = (TextView) findViewById(R.id.number_code);
        mPass = (MyClearEditText) findViewById(R.id.password);
        mRegister = (Button) findViewById(R.id.go_logging);
        mAgreement = (TextView) findViewById(R.id.agreement);
        mLoging = (TextView) findViewById(R.id.register_account);
        mPhone.setMyHint("手机号", 3, 11);
        mImgCode.setMyHint("图片验证码", 1, 4);
        mSMSCode.setMyHint("短信验证码", 1, 6);
        mPass.setMyHint(getString(R.string.text_passwordHint), 129, 18);
    }

    private void initListener() {
        mCheckBox.setOnCheckedChangeListener(this);

        mImgCodeBtn.setOnClickListener(this);
        mSMSCodeBtn.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mLoging.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the captcha image fetches a new one and replaces the stored id; the SMS button
        // starts the account check rather than sending the SMS directly.
        switch (v.getId()) {
            case R.id.code_img:
                getDataDrawable();
                break;
            case R.id.number_code:
                checkAccount();
                break;
            case R.id.go_logging:
                goRegister();
                break;
            case R.id.agreement:
                startActivity(RegisterAgreement.class);
                break;
            case R.id.register_account:
                startActivity(Logging_AC.class);
                break;
        }
    }

    /**
     * First step of the SMS flow: asks the server about the trimmed phone number, and
     * checkAccountSuccess moves on to getSMSCode only when the reply data is the string "false".
     */
    private void checkAccount() {
        ArrayMap<String, String> map = new ArrayMap<>();
        String account = mPhone.getEditTextString().trim();
        map.put("account", account);
        new GetData().getNetWorkData(CheckAccountBean.class, GlobalConstants.CHECK, map);
    }

    private void goRegister() {
        String account = mPhone.getEditTextString();
        String imgCode = mImgCode.getEditTextString();
        String SMSCode = mSMSCode.getEditTextString();
        String pass = mPass.getEditTextString();
        // The checks run left to right and stop at the first failure, so with a bad phone number
        // the other fields are not checked. The image code is validated here, but the request
        // carries only account, password, SMS code and source.
        if (CheckEditText.checkPhone(account, mPhone) &&
                CheckEditText.checkImgCode(imgCode, mImgCode) &&
                CheckEditText.checkSMSCode(SMSCode, mSMSCode) &&
                CheckEditText.checkPassword(pass, mPass)) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("account", account);
            map.put("password", pass);
            map.put("valid_code", SMSCode);
            // Concatenating with "" turns the source id into its string form for the map.
            map.put("source", GetSourceID.getSourceId() + "");
            new GetData().getNetWorkData(Bean_One.class, GlobalConstants.REGISTER, map);
        }
    }

    public void getDataDrawable() {
        // No parameters are sent; the reply holds a Base64 image and its id, which setDrawable
        // handles.
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.GETIMGVALIDATECODE, null);
    }

    /**
     * Runs only after the account check; a phone number or image code that fails its check leaves
     * the request unsent and the countdown not started.
     */
    public void getSMSCode() {
        ArrayMap<String, String> map = new ArrayMap<>();
        String phone = mPhone.getEditTextString();
        String imgCode = mImgCode.getEditTextString();
        if (CheckEditText.checkPhone(phone, mPhone) && CheckEditText.checkImgCode(imgCode, mImgCode)) {
            map.put("phone", phone);
            // Marks the SMS as being for registration; img_valid_id pairs the typed code with the
            // captcha image the user saw.
            map.put("type", "reg");
            map.put("img_valid_id", mDrawableImg_id);
            map.put("img_valid_code", imgCode);
            new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.GETSMSVALIDATECODE2, map);
        }
    }

    /**
     * Every EventBus post of an Object[] reaches this method; objs[0] is the request key and
     * objs[1] the parsed bean. Keys not listed are ignored, so replies meant for other screens
     * fall through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objs) {
        String key = (String) objs[0];
        Object value = objs[1];
        if (GlobalConstants.GETSMSVALIDATECODE2.equals(key)) {
            setCode(value);
        } else if (GlobalConstants.GETIMGVALIDATECODE.equals(key)) {
            setDrawable(value);
        } else if (GlobalConstants.REGISTER.equals(key)) {
            setUserData(value);
        } else if (GlobalConstants.CHECK.equals(key)) {
            checkAccountSuccess(value);
        }
    }

    private void checkAccountSuccess(Object value) {
        CheckAccountBean bean = (CheckAccountBean) value;
        // Only "false" from the check lets the SMS request go ahead; a null bean or any other
        // value ends the flow here without a message.
        if (bean != null && "false".equals(bean.getData())) {
            getSMSCode();
        }
    }

    /**
     * Copies each profile field of the reply into UserData, then opens UserData_AC with Type "1"
     * and closes the sign-up screen.
     */
    private void setUserData(Object value) {
        MobclickAgent.onEvent(this, "app_registerSuccess", "注册界面注册成功");
        Bean_One bean = (Bean_One) value;
        UserData.setToken(bean.getData().getToken());
        UserData.setUserName(bean.getData().getUsername());
        UserData.setPhone(bean.getData().getCellphone());
        UserData.setEmail(bean.getData().getEmail());
        UserData.setAvatar(bean.getData().getAvatar());
        UserData.setIsVip(bean.getData().getIs_vip());
        UserData.setIs_Activate(bean.getData().getIs_activate());
        UserData.setVipExpireTime(bean.getData().getVip_expire_time());
        UserData.setIsOtherLogin(bean.getData().getIs_other_login());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Type", "1");
        startActivity(UserData_AC.class, map);
        // Registration opened from the guide or the me tab has no sign-in screen beneath it.
        if (Logging_AC.instance != null) {
            Logging_AC.instance.finish();
        }
        finish();
    }

    private void setDrawable(Object value) {
        Bean_One bean = (Bean_One) value;
        // The image arrives as a Base64 string; its id is kept so the next SMS request can name
        // this captcha.
        Bitmap bit = Decode64.stringtoBitmap(bean.getData().getValid_img());
        mDrawableImg_id = bean.getData().getValid_id();
        mImgCodeBtn.setImageBitmap(bit);

    }

    /**
     * The reply value is not read; any reply under this key starts a new TimeCount bound to the
     * SMS button.
     */
    private void setCode(Object value) {
        TimeCount tcCount = new TimeCount(60000, 1000, mSMSCodeBtn);
        tcCount.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox:
                if (isChecked) {
                    mPass.setisShow(true);
                } else {
                    mPass.setisShow(false);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key-down, and super.onKeyDown is skipped for it; every other key
        // goes to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("register".equals(code)) {
                exit();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    private void exit() {
        // A press more than 2000 ms after the last recorded one only shows a toast and records its
        // time. Presses at 10000 and 11500 ms differ by 1500, so the second one exits. Because
        // exitTime starts at 0, the first press always shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtilis.showToast(getString(R.string.nextEnd));
            exitTime = System.currentTimeMillis();
        } else {
            ToastUtilis.cancelToast();
            // Stops the download service before System.exit(0) ends the process.
            stopService(new Intent(MyApplication.getInstance(), DownloadService.class));
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A newer Register_AC may already have replaced instance; clearing only this object's
        // reference keeps that newer one reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
