/*
 * Runs the login screen, which offers password login, SMS login guarded by an image captcha, and
 * QQ or WeChat login. The two form pages sit in a ViewPager, and a two-button RadioGroup tracks
 * which page is showing. Each request goes out through GetData. Its result comes back on the main
 * thread as an Object array posted over EventBus to CallBack, keyed by the same GlobalConstants
 * value the request used, so every request method is paired with a handler through that key. The
 * third-party flow authorizes, asks CHECK_BIND, and then either logs in directly or binds through
 * ACCOUNT_BIND first. Every successful login writes UserData and ends in checkUserLogin, which
 * either asks to force another device offline or opens Bind_AC or MainActivity.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.talsalio.xiucaiwang.Business.GetSourceID;
import com.talsalio.xiucaiwang.Business.QuitUser;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.Bean_three;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.QQBindParamBean;
import com.talsalio.xiucaiwang.domain.WechatBindParamBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.service.DownloadService;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.Decode64;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.LoginDialog;
import com.talsalio.xiucaiwang.view.MyClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Logging_AC extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

    /**
     * 账号密码登录
     */
    private MyClearEditText mAccount,mPassword;
    private TextView mRegisterBtn;
    private Button mLoggingBtn;
    private ImageButton mWeiXinLogging,mQQLogging;
    private TextView mForgetPassword;

    /**
     * 短信登录
     */

    private MyClearEditText mAccount_sms,mDrawable_sms,mCode_sms;
    private Button mLoggingBtn_sms;
    private TextView mCodeBtn_sms;
    private ImageView mImg_sms;
    /**
     * Launch type read from the intent extra "Type". onKeyDown checks it: the value "longin" turns
     * the back key into a double-press exit instead of a plain finish. CallBack declares a local
     * variable of the same name, which hides this field there.
     */
    private String code;
    /**
     * Id of the captcha image currently shown, set by setDrawable and sent with the SMS code
     * request so the typed image code can be matched to that image. It stays null until the first
     * image reply arrives.
     */
    private String mDrawableImg_id;
    /**
     * True only while the "force other device offline" dialog is pending. If the screen stops in
     * that state, onStop calls QuitUser.quit. Cancelling the dialog and receiving the LOGOUTOTHER
     * reply both reset it.
     */
    private boolean isOk = false;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always lands in the toast branch of exit.
     */
    private long exitTime = 0;
    /**
     * Sign-in provider passed to analytics in checkUserLogin. Only bingAvator sets it, to "qq" or
     * "wechat". Otherwise it keeps its previous value, starting from "", which selects the
     * member-id sign-in.
     */
    private String mLoggingManner = "",qqUserID,wechatUserID;
    /**
     * Which third-party button was pressed last. bingAvator reads it to choose the platform, the
     * bind type and the parameter bean.
     */
    private boolean isQQ;
    /**
     * 分享平台
     */
    private Platform qqPlatform, wechatPlatform;

    /**
     * 标题
     */
    private RadioGroup mRadioGroup;
    private RadioButton mLeftBtn,mRightBtn;
    /**
     * viewpager
     */
    private ViewPager mViewPager;



    //instance
    public static Logging_AC instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_logging);
        /**
         * 防止截屏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        UMConfigure.setLogEnabled(true);
        instance = this;
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //启动类型，返回键时判断
        code = getIntent().getStringExtra("Type");

        //请求验证码图片，并显示
        getDataDrawable();
        initView();
        initListener();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        //初始化账号密码登录界面
        View logging = LayoutInflater.from(this).inflate(R.layout.item_logging,null);
        mWeiXinLogging = (ImageButton) logging.findViewById(R.id.weixin_logging);
        mForgetPassword = (TextView) logging.findViewById(R.id.forget_password);
        mPassword = (MyClearEditText) logging.findViewById(R.id.password_edit);
        mRegisterBtn = (TextView) logging.findViewById(R.id.register_account);
        mAccount = (MyClearEditText) logging.findViewById(R.id.account_edit);
        mQQLogging = (ImageButton) logging.findViewById(R.id.qq_logging);
        mLoggingBtn = (Button) logging.findViewById(R.id.go_logging);

        //初始化短信登录界面
        View logging_sms = LayoutInflater.from(this).inflate(R.layout.item_logging_sms,null);
        mDrawable_sms = (MyClearEditText) logging_sms.findViewById(R.id.drawable_edit_sms);
        mAccount_sms = (MyClearEditText) logging_sms.findViewById(R.id.account_edit_sms);
        mCode_sms = (MyClearEditText) logging_sms.findViewById(R.id.code_edit_sms);
        mLoggingBtn_sms = (Button) logging_sms.findViewById(R.id.go_logging_sms);
        mCodeBtn_sms = (TextView) logging_sms.findViewById(R.id.number_code);
        mImg_sms = (ImageView) logging_sms.findViewById(R.id.drawable_img);




        //rg
        mRightBtn = (RadioButton) findViewById(R.id.btn_right);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mLeftBtn = (RadioButton) findViewById(R.id.btn_left);
        mRadioGroup = (RadioGroup) findViewById(R.id.group);

        //设置提示
        mPassword.setMyHint(getString(R.string.text_passwordHint), InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD,18);
        mAccount.setMyHint("手机号/邮箱", InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,50);
        mDrawable_sms.setMyHint("图片验证码", InputType.TYPE_CLASS_TEXT,4);
        mAccount_sms.setMyHint("手机号", InputType.TYPE_CLASS_PHONE,11);
        mCode_sms.setMyHint("短信验证码", InputType.TYPE_CLASS_TEXT,6);

        //viewpager
        ArrayList<View> views = new ArrayList<>();
        views.add(logging);
        views.add(logging_sms);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(adapter);

    }
    /**
     * 初始化监听器
     */
    private void initListener() {
        // These two listeners keep tabs and pages in step in both directions. The echo stops
        // because checking an already-checked button, or selecting the already-current page, fires
        // no further event.
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mForgetPassword.setOnClickListener(this);
        mLoggingBtn_sms.setOnClickListener(this);
        mWeiXinLogging.setOnClickListener(this);
        mCodeBtn_sms.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mLoggingBtn.setOnClickListener(this);
        mQQLogging.setOnClickListener(this);
        mImg_sms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_password:
                startActivity(ForgetPassword_AC.class);
                break;
            case R.id.register_account:
                startActivity(Register_AC.class);
                break;
            // Only emptiness is checked here. Any format rules are left to the server's LOGIN
            // reply.
            case R.id.go_logging:
                MobclickAgent.onEvent(this, "app_login", "密码登录");
                String acc = mAccount.getEditTextString();
                String pass = mPassword.getEditTextString();
                if(acc.isEmpty()||pass.isEmpty()){
                    ToastUtilis.showToast("账号或密码不能为空");
                }else{
                    logging(acc,pass);
                }
                break;
            // Field validation for the SMS path happens inside loggingSMS, after the analytics
            // event has already been sent.
            case R.id.go_logging_sms:
                MobclickAgent.onEvent(this, "app_login", "短信登录");
                loggingSMS();
                break;
            case R.id.number_code:
                getSMSCode();
                break;
            case R.id.drawable_img:
                getDataDrawable();
                break;
            // isQQ has to be set before authorization starts, because bingAvator reads it later
            // and has no other way to tell the platforms apart.
            case R.id.qq_logging:
                isQQ = true;
                TheThirdParty_QQ();
                break;
            case R.id.weixin_logging:
                isQQ = false;
                TheThirdParty_Wechat();
                break;
        }
    }

    /**
     * Authorizes with QQ and, once authorization completes, stores the QQ user id and asks the
     * server whether it is bound to an account. Errors and cancellation do nothing, so the user
     * simply stays on this screen.
     */
    private void TheThirdParty_QQ() {
        qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        qqPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The user id is read from the platform's local data store, where it becomes
                // available once authorization succeeds.
                qqUserID = qqPlatform.getDb().getUserId();
                checkUserIsBind(platform,true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        qqPlatform.authorize();
    }


    /**
     * WeChat counterpart of TheThirdParty_QQ: on completion it stores the WeChat user id and runs
     * the same bind check with isQQ false.
     */
    private void TheThirdParty_Wechat() {
        wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        //微信操作
        wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // As for QQ, the user id is there only once authorization completes.
                wechatUserID = wechatPlatform.getDb().getUserId();
                checkUserIsBind(platform,false);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechatPlatform.authorize();
    }

    /**
     * 获取验证码图片
     */
    public void getDataDrawable() {
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.GETIMGVALIDATECODE,null);
    }
    /**
     * 获取短信验证码
     */
    public void getSMSCode() {
        String phone = mAccount_sms.getEditTextString();
        String codeImg = mDrawable_sms.getEditTextString();

        //判断验证码和手机号格式是否正确
        if(CheckEditText.checkPhone(phone, mAccount_sms)&&CheckEditText.checkImgCode(codeImg, mDrawable_sms)){
            //请求参数
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("phone",phone);
            map.put("type","login");
            map.put("img_valid_code",codeImg);
            // This must be the id of the image the user typed from. Refreshing the image changes
            // it.
            map.put("img_valid_id",mDrawableImg_id);
            // The numeric source id is turned into a String by concatenating it with "".
            map.put("source",GetSourceID.getSourceId()+"");
            //请求网络
            new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.GETSMSVALIDATECODE2,map);
        }
    }

    /**
     * Sends the account and password. The Bean_One reply comes back under LOGIN and goes through
     * setUserData.
     */
    public void logging(String account, String passwprd) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("account",account);
        map.put("password",passwprd);
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.LOGIN,map);
    }
    /**
     * 短信登录
     */
    public void loggingSMS() {
        String codeImg = mDrawable_sms.getEditTextString();
        String phone = mAccount_sms.getEditTextString();
        String codeSMS = mCode_sms.getEditTextString();
        //判断验证码和手机号格式是否正确
        if(CheckEditText.checkPhone(phone, mAccount_sms)&&CheckEditText.checkImgCode(codeImg, mDrawable_sms)&&CheckEditText.checkSMSCode(codeSMS, mCode_sms)) {

            //请求参数
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("phone", phone);
            map.put("valid_code", codeSMS);
            map.put("source",GetSourceID.getSourceId()+ "");
            //请求网络
            new GetData().getNetWorkData(Bean_three.class, GlobalConstants.SMS_LOGIN, map);
        }
    }
    /**
     * 检查用户绑定状态
     */
    private void checkUserIsBind(Platform platform, boolean isQQ) {
        ArrayMap<String,String> map = new ArrayMap<>();
        if(isQQ) {
            map.put("type","qq");
            map.put("openid",qqUserID);
        }else{
            map.put("type","wechat");
            map.put("openid",wechatUserID);
            map.put("unionid", platform.getDb().get("unionid"));
            Log.i("weibo","第一: "+wechatUserID);
            Log.i("weibo","第二: "+platform.getDb().get("unionid"));
        }
        new GetData().getNetWorkData(Bean_One.class,GlobalConstants.CHECK_BIND,map);

    }
    /**
     * 绑定第三方账号接口
     */
    private void bingAvator() {
        Gson gson = new Gson();
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("account","");
        map.put("password","");

        String json;
        if(isQQ){
            mLoggingManner = "qq";
            map.put("type","qq");
            json = gson.toJson(initQQBindParam(qqPlatform));
        }else{
            mLoggingManner = "wechat";
            map.put("type","wechat");
            json = gson.toJson(initWechatBindParam(wechatPlatform));
        }

        map.put("param",json);
        map.put("source",GetSourceID.getSourceId()+ "");
        new GetData().getNetWorkData(Bean_One.class,GlobalConstants.ACCOUNT_BIND,map);
    }


    /**
     * eventbus回调方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objects) {
        String code = (String) objects[0];
        Object valve = objects[1];
        String response = (String)objects[2];
        if(GlobalConstants.GETSMSVALIDATECODE2.equals(code)){
            //获取短信验证码返回值
            setCode();

        }else if(GlobalConstants.GETIMGVALIDATECODE.equals(code)){
            //获取验证码图片返回值
            setDrawable(valve);
        }else if(GlobalConstants.ACCOUNT_BIND.equals(code)) {
            //绑定第三方返回登录返回值
            setUserData(valve);
        }else if(GlobalConstants.CHECK_BIND.equals(code)) {
            //检测第三方是否有绑定账户
            bindCheck(response, valve);
        }else if(GlobalConstants.SMS_LOGIN.equals(code)) {
            setUserData_SMS(valve);
        }else if (GlobalConstants.LOGIN.equals(code)) {
            //登录返回值
            setUserData(valve);

        }else if (GlobalConstants.LOGOUTOTHER.equals(code)) {
            //强制其他设备下线返回值
            isOk = false;
            finish();
            startActivity(MainActivity.class);

        }
    }

    /**
     * Reads the status from the raw response text with CommonResult. Status 0 means an account is
     * already bound, so the parsed bean is treated as login data. Any other status starts binding.
     */
    private void bindCheck(String s, Object valve) {
        Gson gson = new Gson();
        CommonResult bean = gson.fromJson(s, CommonResult.class);
        if(bean.getStatus()==0){
            setUserData(valve);
        }else{
            //没有绑定到该第三方
           bingAvator();
        }
    }


    /**
     * TimeCount gets 60000 ms in total and 1000 ms per tick, so it works the code button in 60
     * one-second steps.
     */
    private void setCode() {
        TimeCount tcCount = new TimeCount(60000, 1000, mCodeBtn_sms);
        tcCount.start();
    }

    /**
     * login_type affects only the analytics event: "register" for a new phone number and "login"
     * otherwise. Any other value records nothing but still stores the user data.
     */
    private void setUserData_SMS(Object valve) {
        Bean_three bean = (Bean_three) valve;
        switch (bean.getData().getLogin_type()){
            case "register"://是注册
                MobclickAgent.onEvent(this, "app_registerSuccess", "新手机号登录默认注册");
                break;
            case "login"://是登录
                MobclickAgent.onEvent(this, "app_login", "短信登录");
                break;
        }
        Bean_three.DataBean.LoginDataBean beanData = bean.getData().getLogin_data();
        UserData.setMember_Id(beanData.getMember_id());
        UserData.setVipExpireTime(beanData.getVip_expire_time());
        UserData.setIsOtherLogin(beanData.getIs_other_login());
        UserData.setIs_Activate(beanData.getIs_activate());
        UserData.setUserName(beanData.getUsername());
        UserData.setPhone(beanData.getCellphone());
        UserData.setAvatar(beanData.getAvatar());
        UserData.setIsVip(beanData.getIs_vip());
        UserData.setToken(beanData.getToken());
        UserData.setEmail(beanData.getEmail());
        checkUserLogin(beanData.getIs_other_login(),beanData.getCellphone());
    }

    /**
     * Copies the login data into the UserData store and then runs the other-device check. A null
     * bean is skipped, so nothing is stored and the screen stays open.
     */
    private void setUserData(Object valve) {
        Bean_One bean = (Bean_One) valve;
        if(bean!=null) {
            Bean_One.DataBean beanData = bean.getData();
            UserData.setMember_Id(beanData.getMember_id());
            UserData.setVipExpireTime(beanData.getVip_expire_time());
            UserData.setIsOtherLogin(beanData.getIs_other_login());
            UserData.setIs_Activate(beanData.getIs_activate());
            UserData.setUserName(beanData.getUsername());
            UserData.setPhone(beanData.getCellphone());
            UserData.setAvatar(beanData.getAvatar());
            UserData.setToken(beanData.getToken());
            UserData.setEmail(beanData.getEmail());
            UserData.setIsVip(beanData.getIs_vip());
            checkUserLogin(beanData.getIs_other_login(),beanData.getCellphone());
        }
    }

    /**
     * When isOtherlogin is 1, the user chooses between "取消" and "下线". Cancel calls QuitUser.quit.
     * Confirm records the sign-in and sends LOGOUTOTHER, whose reply in CallBack opens
     * MainActivity. Otherwise the sign-in is recorded, and an empty or null phone sends the user
     * to Bind_AC instead of MainActivity. The screen finishes in both cases.
     */
    private void checkUserLogin(int isOtherlogin,String phone) {
        if (1 == isOtherlogin) {
            final LoginDialog dialog = new LoginDialog(this, "您的账号已在其它设备登录，是否强制其下线", "取消", "下线");
            dialog.setOnClickListenerLeft(new LoginDialog.OnClickListenerLeft() {
                @Override
                public void mCallbackLeft() {
                    QuitUser.quit();
                    isOk = false;
                    dialog.dismiss();
                }
            });
            dialog.setOnClickListenerRight(new LoginDialog.OnClickListenerRight() {


                @Override
                public void mCallbackRight() {
                    MobclickAgent.onProfileSignIn(UserData.getMember_Id());
                    new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.LOGOUTOTHER, null);
                }
            });
            // Set just before the dialog shows, so leaving the app while it is open triggers the
            // quit in onStop.
            isOk = true;
            dialog.show();
        } else {

            if ("qq".equals(mLoggingManner)) {
                // Third-party logins are recorded under their provider name with the platform user
                // id, and other logins under the member id.
                MobclickAgent.onProfileSignIn(mLoggingManner, qqUserID);
            } else if ("wechat".equals(mLoggingManner)) {
                MobclickAgent.onProfileSignIn(mLoggingManner, wechatUserID);
            } else {
                MobclickAgent.onProfileSignIn(UserData.getMember_Id());
            }
            if(phone==null || "".equals(phone)){
                //未绑定手机号
                startActivity(Bind_AC.class);
                finish();
                return;
            }
            startActivity(MainActivity.class);
            finish();
        }
    }

    /**
     * 显示验证码图片
     */
    private void setDrawable(Object valve) {
        Bean_One bean = (Bean_One) valve;
        Bean_One.DataBean beanData = bean.getData();
        //显示图片
        Bitmap bit = Decode64.stringtoBitmap(beanData.getValid_img());
        mDrawableImg_id = beanData.getValid_id();
        mImg_sms.setImageBitmap(bit);
    }
    /**
     * 为qq绑定请求提供bean
     * @param platform
     * @return
     */
    private QQBindParamBean initQQBindParam(Platform platform) {
        QQBindParamBean bindParamBean = new QQBindParamBean();
        bindParamBean.figureurl_qq_2 = platform.getDb().getUserIcon();
        bindParamBean.nickname = platform.getDb().getUserName();
        bindParamBean.unionid = platform.getDb().get("unionid");
        bindParamBean.gender = platform.getDb().getUserGender();
        bindParamBean.openid = platform.getDb().getUserId();
        //空
        bindParamBean.province = "";
        bindParamBean.country = "";
        bindParamBean.city = "";
        return bindParamBean;
    }
    /**
     * 为微信绑定请求提供bean
     * @param platform
     * @return
     */
    private WechatBindParamBean initWechatBindParam(Platform platform) {
        WechatBindParamBean bindParamBean = new WechatBindParamBean();
        bindParamBean.headimgurl = platform.getDb().getUserIcon();
        bindParamBean.unionid = platform.getDb().get("unionid");
        bindParamBean.nickname = platform.getDb().getUserName();
        bindParamBean.sex = platform.getDb().getUserGender();
        bindParamBean.openid = platform.getDb().getUserId();

        // As in the QQ payload, the location fields are sent as empty strings.
        bindParamBean.province = "";
        bindParamBean.country = "";
        bindParamBean.city = "";
        return bindParamBean;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.btn_left:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_right:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                mLeftBtn.setChecked(true);
                break;
            case 1:
                mRightBtn.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //类型为longin时，再按一次退出应用程序
            if ("longin".equals(code)) {
                exit();

                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two presses within 2000 ms quit the whole process. For example, a press at t=10000 shows the
     * toast and stores exitTime=10000. A press at 11500 gives a difference of 1500, so it stops
     * DownloadService, finishes and calls System.exit(0). A press at 12500 instead gives 2500,
     * which shows the toast again and resets exitTime.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtilis.showToast(getString(R.string.nextEnd));
            exitTime = System.currentTimeMillis();
        } else {
            ToastUtilis.cancelToast();
            stopService(new Intent(MyApplication.getInstance(), DownloadService.class));
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isOk) {
            QuitUser.quit();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, this finished screen would keep
        // receiving network results.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

}
