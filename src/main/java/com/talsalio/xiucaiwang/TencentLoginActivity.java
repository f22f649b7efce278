/*
 * Signs a user in through the QQ or Wechat platform chosen by the "login_type" extra, then links
 * that platform identity to a server account. onCreate picks the platform and calls authorize,
 * which either reuses a valid saved authorization or calls showUser and waits for the
 * PlatformActionListener callbacks. Those callbacks post message codes through UIHandler, so
 * handleMessage updates the views. Each success path also calls login, which asks CHECK_BIND
 * whether the openid is already bound; a bound account is stored and the activity finishes.
 * Otherwise the bind form stays visible, and its two buttons call BindAccount to bind an existing
 * account or register a new one through ACCOUNT_BIND.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mob.tools.utils.UIHandler;
import com.talsalio.xiucaiwang.domain.BaseLoginBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.LoginBean;
import com.talsalio.xiucaiwang.domain.QQBindParamBean;
import com.talsalio.xiucaiwang.domain.WechatBindParamBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.utils.AppUtils;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.StringUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.utils.UserUtils;
import com.talsalio.xiucaiwang.view.LoginDialog;

import java.util.HashMap;

public class TencentLoginActivity extends Activity implements Handler.Callback, PlatformActionListener {
    /**
     * Codes posted with UIHandler.sendEmptyMessage and dispatched in handleMessage; USERID_FOUND
     * and AUTH_COMPLETE both reveal the bind form, while AUTH_CANCEL and AUTH_ERROR leave for
     * SMSLoginActivity.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_LOGIN = 2;
    TextView tvTitle;
    TextView tvUser;
    ImageView back,ivLoginType;
    LinearLayout loginContentLayout;
    LinearLayout loginProgressLayout;
    /**
     * Created in onCreate and replaced in onComplete by the platform that reported; BindAccount
     * and handleMessage read the user's id, name, gender and icon from its db.
     */
    Platform platform;
    Button btnBind;
    Button btnRegister;
    EditText etAccount;
    EditText etPwd;
    /**
     * Read from the "talsalio" and "meFragmentCode" extras and passed on under the same keys when
     * register-and-bind opens UserInformationActivity_AS.
     */
    private String stringExtra;
    private String code;
    Context context;
    HttpHelper http;
    Gson gson;
    /**
     * Set once in onCreate from login_type; it decides the "type" value sent, which bind-param
     * bean is built and whether a unionid is sent to CHECK_BIND.
     */
    boolean isWechatLogin=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_login);
        // initSDK here is paired with stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        context=this;
        http=new HttpHelper(context);
        gson=new Gson();

        Intent intent=getIntent();

        String loginType = intent.getStringExtra("login_type");
        stringExtra = intent.getStringExtra("talsalio");
        code = intent.getStringExtra("meFragmentCode");
        // Any value other than "qq" selects Wechat.
        if(loginType.equals("qq")){//qq
            isWechatLogin=false;
            platform = new QQ(this);
        }else{
            isWechatLogin=true;
            platform = new Wechat(this);
        }

        // initView must run after the platform choice because it reads isWechatLogin, and before
        // authorize because a saved authorization posts MSG_USERID_FOUND at once and handleMessage
        // then writes to tvUser and both layouts.
        initView();
        setEvent();

        authorize(platform);

    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.title_navbar_tv);
        tvUser= (TextView) findViewById(R.id.tvUser);
        btnBind= (Button) findViewById(R.id.btnBind);
        btnRegister= (Button) findViewById(R.id.btnRegister);
        etAccount= (EditText) findViewById(R.id.etAccount);
        etPwd= (EditText) findViewById(R.id.etPwd);
        ivLoginType= (ImageView) findViewById(R.id.ivLoginType);
        back = (ImageView) findViewById(R.id.arrows_back);
        loginContentLayout= (LinearLayout) findViewById(R.id.loginContent);
        loginProgressLayout= (LinearLayout) findViewById(R.id.loginProgress);
        back.setVisibility(View.GONE);

        if(isWechatLogin) {
            ivLoginType.setImageResource(R.drawable.wechat_icon);
            tvTitle.setText(getString(R.string.weixindenglu));
        }else {
            ivLoginType.setImageResource(R.drawable.qq_iconcopy);
            tvTitle.setText(getString(R.string.QQdenglu));
        }

    }

    private void setEvent() {
        //绑定
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccount.getText().toString();
                String pwd = etPwd.getText().toString();

                // Checks run in order and stop at the first failure: empty account, then an
                // account that is neither a mobile number nor an email, then a password outside 6
                // to 18 characters inclusive, so 5 characters are rejected and 18 are accepted.
                if ("".equals(account)) {
                    etAccount.requestFocus();
                    ToastUtilis.showToast(context, "请输入手机号或者邮箱");
                } else if (!StringUtils.isMobile(account) && !StringUtils.isEmail(account)) {
                    etAccount.requestFocus();
                    ToastUtilis.showToast(context, "请输入正确的邮箱");

                } else if ("".equals(pwd) || pwd.length() < 6 || pwd.length() > 18) {
                    ToastUtilis.showToast(context, "请输入正确的密码");
                    etPwd.requestFocus();
                } else {
                    BindAccount(account, pwd,platform);
                }
            }
        });
        //注册并绑定
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account and password mean register-and-bind; BindAccount's success
                // handler tests for this pair to open UserInformationActivity_AS instead of only
                // finishing.
                BindAccount("","",platform);
            }
        });

    }

    private void BindAccount(String account, String pwd, final Platform platform) {
        // Posts account, password, type, the platform profile serialised by Gson into "param" and
        // the app source id to ACCOUNT_BIND.
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", pwd);
        String pa=null;
        if(isWechatLogin){
            params.addBodyParameter("type", "wechat");
            WechatBindParamBean wechatParam = initWechatBindParam(platform);
            pa=gson.toJson(wechatParam);
        }else{
            params.addBodyParameter("type", "qq");
            QQBindParamBean qqParam = initQQBindParam(platform);
            pa=gson.toJson(qqParam);

        }
        params.addBodyParameter("param", pa);
        params.addBodyParameter("source", AppUtils.getSourceId(context) + "");

        http.send(GlobalConstants.ACCOUNT_BIND, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtilis.showToast(context,
                                context.getString(R.string.network_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String dataJson = responseInfo.result;
                        // CommonResultCheck decides whether the reply counts as a success before
                        // it is parsed as LoginBean.
                        if (CommonResultCheck.CheckResult(context, dataJson)) {
                            LoginBean loginBean = gson.fromJson(dataJson, LoginBean.class);
                            // An is_other_login of 1 stops here: the saved platform authorization
                            // is removed and LoginDialog is shown with the returned user data
                            // instead of that data being stored.
                            if (1 == loginBean.data.is_other_login) {
                                platform.removeAccount();
                                LoginDialog ld = new LoginDialog(TencentLoginActivity.this, true,
                                        "您的账号已在其它设备登录，是否强制其下线",
                                        null, null, loginBean.data,
                                        3,null,null);
                                ld.show();
                                return;
                            }
                            UserUtils.setLoginUserInfo(context, loginBean.data);
                            // Both are empty only when the register button was used, so the new
                            // user goes on to UserInformationActivity_AS with the forwarded
                            // extras.
                            if("".equals(account)&&"".equals(pwd)){
                                Intent onLoginIntent = new Intent(TencentLoginActivity.this, UserInformationActivity_AS.class);
                                onLoginIntent.putExtra("talsalio",stringExtra);
                                onLoginIntent.putExtra("meFragmentCode",code);
                                ToastUtilis.cancelToast();
                                startActivity(onLoginIntent);
                                finish();
                            }else{
                                finish();
                            }
                            // finish() does not end this method, so this line still runs on both
                            // branches and clears the platform's saved authorization.
                            platform.removeAccount();
                        }
                        // Written whether or not the result check above passed.
                        UIUtils.putString(TencentLoginActivity.this, LoginType.LOGINTYPE, LoginType.TENCENT);
                    }
                });
    }

    /**
     * QQ绑定账号用请求参数
     *
     * @param platform
     * @return
     */
    private QQBindParamBean initQQBindParam(Platform platform) {
        // City, country, province and unionid are sent as empty strings; only gender, openid (the
        // platform user id), nickname and icon come from the platform db.
        QQBindParamBean qqParam=new QQBindParamBean();
        qqParam.gender=platform.getDb().getUserGender();
        qqParam.city="";
        qqParam.openid=platform.getDb().getUserId();
        qqParam.country="";
        qqParam.unionid="";
        qqParam.nickname=platform.getDb().getUserName();
        qqParam.province="";
        qqParam.figureurl_qq_2=platform.getDb().getUserIcon();
        return qqParam;
    }
    /**
     * 微信绑定账号用请求参数
     * @param platform
     * @return
     */
    private WechatBindParamBean initWechatBindParam(Platform platform) {
        // Unlike the QQ bean, unionid is read from the platform db under the key "unionid"; the
        // location fields stay empty.
        WechatBindParamBean wechatParam=new WechatBindParamBean();
        wechatParam.sex=platform.getDb().getUserGender();
        wechatParam.city="";
        wechatParam.openid=platform.getDb().getUserId();
        wechatParam.country="";
        wechatParam.unionid=platform.getDb().get("unionid");
        wechatParam.nickname=platform.getDb().getUserName();
        wechatParam.province="";
        wechatParam.headimgurl=platform.getDb().getUserIcon();
        return wechatParam;
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * A valid saved authorization with a non-empty user id skips the platform round trip: the form
     * is revealed through MSG_USERID_FOUND and the bind check starts at once.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat);
                return;
            }
        }
        // Otherwise the listener has to be set before showUser, because the result arrives only
        // through onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                tvUser.setText(platform.getDb().getUserName());
                loginProgressLayout.setVisibility(View.GONE);
                loginContentLayout.setVisibility(View.VISIBLE);
                UIUtils.putString(context, LoginType.LOGINTYPE, LoginType.TENCENT);
            }
            break;
            case MSG_AUTH_CANCEL: {
                ToastUtilis.showToast(context,"取消登录");
                this.finish();
                ToastUtilis.cancelToast();
                Intent onLoginIntent = new Intent(this, SMSLoginActivity.class);
                startActivity(onLoginIntent);
            }
            break;
            case MSG_AUTH_ERROR: {
                ToastUtilis.showToast(context,"MSG_AUTH_ERROR");
                this.finish();
                ToastUtilis.cancelToast();
                Intent onLoginIntent = new Intent(this, SMSLoginActivity.class);
                startActivity(onLoginIntent);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                tvUser.setText(platform.getDb().getUserName());
                loginProgressLayout.setVisibility(View.GONE);
                loginContentLayout.setVisibility(View.VISIBLE);
                UIUtils.putString(context,LoginType.LOGINTYPE,LoginType.TENCENT);
            }
            break;
        }
        return false;
    }
    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // Keeps the reporting platform so later platform.getDb() reads see the authorized user.
        platform =plat;

        // Only ACTION_USER_INFOR, the action started by showUser, moves the flow on; completions
        // of other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform);
        }
    }


    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Error and cancel of the user-info action both end in handleMessage opening
        // SMSLoginActivity; the stack trace is printed for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    private void login(final Platform plat) {
        // Asks CHECK_BIND whether this openid is already bound; for Wechat the unionid from the
        // platform db is sent as well.
        String id = plat.getDb().getUserId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("openid", id);
        if(isWechatLogin){
            params.addBodyParameter("type", "wechat");
            params.addBodyParameter("unionid", plat.getDb().get("unionid"));
        }else{
            params.addBodyParameter("type", "qq");
        }

        http.send(GlobalConstants.CHECK_BIND, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtilis.showToast(context, getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CommonResult result = gson.fromJson(responseInfo.result, CommonResult.class);
                // Status 0 means the openid is bound and the body holds a LoginBean; any other
                // status returns without action, leaving the bind form for the user.
                if (result.getStatus() == 0) {
                    LoginBean loginBean = gson.fromJson(responseInfo.result, LoginBean.class);
                    BaseLoginBean data = loginBean.data;
                    // Same other-device handling as in BindAccount, using this reply's user data.
                    if (1 == data.is_other_login) {
                        plat.removeAccount();
                        LoginDialog ld = new LoginDialog(TencentLoginActivity.this, true,
                                "您的账号已在其它设备登录，是否强制其下线",
                                null, null, data,
                                3,null,null);
                        ld.show();
                        return;
                    }
                    // Stores the user, clears the saved platform authorization and closes the
                    // screen.
                    UserUtils.setLoginUserInfo(context, data);
                    plat.removeAccount();
                    finish();
                }
            }

        });
    }


}
