/*
 * Binds a phone number to the current account in three server steps: fetch an image captcha,
 * request an SMS code with the captcha answer and its id, then submit the phone, SMS code and
 * password. Each request is fired through GetData, and the reply comes back on EventBus to
 * CallBack, which picks the step by the request constant in obj[0]. A successful bind stores the
 * returned user details in UserData, closes this screen and opens MainActivity. Leaving through
 * the back button empties the stored token instead.
 */
package com.talsalio.xiucaiwang.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.CheckplayBean_;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.Decode64;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.MyClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Bind_AC extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private MyClearEditText mPhone;
    private ImageView mImg;
    private MyClearEditText mIMGCode;
    private TextView mSms;
    private MyClearEditText mSMSCode;
    private MyClearEditText mPassword;
    private Button mButton;
    /**
     * Id of the captcha currently shown; each captcha reply refreshes it, and it is sent with the
     * SMS request next to the typed answer. It is null until the first reply arrives.
     */
    private String mImg_id;
    /**
     * Kept from bindPhone because the bind reply is stored with this typed number, not with a
     * number taken from the response.
     */
    private String phone;
    /**
     * Countdown started on the SMS button after a code is sent; held here so onDestroy can cancel
     * it.
     */
    private TimeCount tcCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bind);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViwe();
        // The first captcha is requested as soon as the screen opens, so mImg_id can be filled
        // before the user asks for an SMS code.
        getDataDrawable();
        initListener();
    }

    private void initViwe() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mPhone = (MyClearEditText) findViewById(R.id.phone);
        mImg = (ImageView) findViewById(R.id.code_img);
        mIMGCode = (MyClearEditText) findViewById(R.id.code_img_ed);
        mSms = (TextView) findViewById(R.id.code_sms);
        mSMSCode = (MyClearEditText) findViewById(R.id.code_sms_ed);
        mPassword = (MyClearEditText) findViewById(R.id.password);
        mButton = (Button) findViewById(R.id.button);
        mTitle.setText("绑定手机");
        mPhone.setMyHint(getString(R.string.shoujihao), 3, 11);
        mIMGCode.setMyHint(getString(R.string.tupianyanzhengma), 1, 4);
        mSMSCode.setMyHint(getString(R.string.duanxinyanzhengma), 1, 6);
        mPassword.setMyHint(getString(R.string.text_passwordHint), 129, 18);
        mPhone.setmTextColor(getResources().getColor(R.color.colorGray_33));
        mIMGCode.setmTextColor(getResources().getColor(R.color.colorGray_33));
        mSMSCode.setmTextColor(getResources().getColor(R.color.colorGray_33));
        mPassword.setmTextColor(getResources().getColor(R.color.colorGray_33));
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mSms.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_back:
                // Leaving without binding empties the token held in UserData.
                UserData.setToken("");
                finish();
                break;
            case R.id.code_img://图形验证码
                // Tapping the image asks for a fresh captcha, which replaces both the picture and
                // mImg_id.
                getDataDrawable();
                break;
            case R.id.code_sms://短信验证码
                getSMSCode();
                break;
            case R.id.button:
                bindPhone();
                break;
        }
    }

    //获取图形验证码
    public void getDataDrawable() {
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.GETIMGVALIDATECODE, null);
    }

    //获取短信验证码
    public void getSMSCode() {
        ArrayMap<String, String> map = new ArrayMap<>();
        String picCode = mPhone.getEditTextString();
        String imgCode = mIMGCode.getEditTextString();
        // Both checks have to pass before anything is sent; each check gets its input box as well
        // as the text.
        if (CheckEditText.checkPhone(picCode, mPhone) && CheckEditText.checkImgCode(imgCode, mIMGCode)) {
            map.put("phone", picCode);//手机号
            map.put("type", "bind_phone");//短信验证码类型：bind_phone 绑定手机
            map.put("img_valid_id", mImg_id);//图形验证码对应id
            map.put("img_valid_code", imgCode);//图形验证码验证码
            new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.GETSMSVALIDATECODE2, map);
        }
    }

    //绑定手机号码
    public void bindPhone() {
        phone = mPhone.getEditTextString();
        String imgCode = mIMGCode.getEditTextString();
        String SMSCode = mSMSCode.getEditTextString();
        String password = mPassword.getEditTextString();
        // The && chain stops at the first field that fails, so the fields after it are not
        // checked.
        if (CheckEditText.checkPhone(phone, mPhone) &&
                CheckEditText.checkImgCode(imgCode, mIMGCode) &&
                CheckEditText.checkSMSCode(SMSCode, mSMSCode) &&
                CheckEditText.checkPassword(password, mPassword)) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("phone", phone);
            map.put("valid_code", SMSCode);
            map.put("password", password);
            new GetData().getNetWorkData(CheckplayBean_.class, GlobalConstants.BINDPHONE, map);
        }
    }

    //事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] obj) {
        String type = (String) obj[0];
        // obj[1] is the reply object for the request named in obj[0]; the type it is cast to
        // follows the bean class that request was made with.
        Object o = obj[1];
        if (GlobalConstants.GETSMSVALIDATECODE2.equals(type)) {
            //获取短信验证码成功
            getSmsCodeSuccess();
        } else if (GlobalConstants.GETIMGVALIDATECODE.equals(type)) {
            //获取图形验证码成功
            getImgCodeSuccess(o);
        } else if (GlobalConstants.BINDPHONE.equals(type) ) {
            CheckplayBean_ bean_ = (CheckplayBean_) o;
            Log.i("weibo", "绑定成功: status=" + bean_.status);
            // A status other than 1020 or 0 does nothing, and the user stays on this screen.
            if (bean_.status == 1020) {//该手机号码已经绑定其他账号1020
                ToastUtilis.showToast("该手机号已经绑定了其它账号");
            } else if (bean_.status == 0) {//绑定成功
                // The string in obj[2] is parsed again as Bean_One inside bindPhoneSuccess to read
                // the user fields.
                bindPhoneSuccess((String) obj[2]);
            }
        }
    }

    /**
     * 绑定手机号码成功回调
     */
    private void bindPhoneSuccess(String obj_str) {
        MobclickAgent.onEvent(this, "app_registerSuccess", "第三方账号绑定成功");//统计事件
        Bean_One bean_One = (Bean_One) ToAnalyzeJson.CheckResult(obj_str, Bean_One.class, "绑定手机号回调成功");
        // If parsing returns null, no user data is stored, but the screen still closes and
        // MainActivity still opens.
        if (bean_One != null) {
            UserData.setToken(bean_One.getData().getToken());
            UserData.setUserName(bean_One.getData().getUsername());
            UserData.setPhone(phone);
            UserData.setEmail(bean_One.getData().getEmail());
            UserData.setAvatar(bean_One.getData().getAvatar());
            UserData.setIsVip(bean_One.getData().getIs_vip());
            UserData.setIs_Activate(bean_One.getData().getIs_activate());
            UserData.setVipExpireTime(bean_One.getData().getVip_expire_time());
            UserData.setIsOtherLogin(bean_One.getData().getIs_other_login());//1第三方，0自己注册
        }
        // finish() only marks this activity to close, so the startActivity call after it still
        // runs.
        finish();
        startActivity(MainActivity.class);
    }

    //图形验证码成功回调
    private void getImgCodeSuccess(Object o) {
        Bean_One bean_One = (Bean_One) o;
        // The captcha arrives as a Base64 string, which Decode64 turns into the bitmap shown in
        // mImg.
        Bitmap bit = Decode64.stringtoBitmap(bean_One.getData().getValid_img());
        mImg_id = bean_One.getData().getValid_id();
        mImg.setImageBitmap(bit);
    }

    //短信验证码成功回调
    public void getSmsCodeSuccess() {
        // A new TimeCount is made for every successful SMS request and is given 60000L, 1000L and
        // the SMS button view.
        tcCount = new TimeCount(60000L, 1000L, mSms);
        tcCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // tcCount is null when no SMS code was ever sent, which is why it is checked here.
        if (tcCount != null) {
            tcCount.cancel();
        }
    }
}
