/*
 * Logs a user in with a phone number and an SMS code, and links to password login, registration
 * and the TencentLoginActivity flows. Getting an SMS code is gated by an image captcha. The
 * captcha is fetched at start and on tap, and the listener set in setEvent keeps its id in
 * validateCodeId. ValidateImgCode checks it with purpose "login", and only a pass starts the
 * countdown on tvValidateCode. The login button posts phone, SMS code and source to SMS_LOGIN. On
 * success the login type and phone are saved, and then is_other_login, login_type and the talsalio
 * extra decide between LoginDialog, the profile screen, MainActivity or a plain finish.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.business.CheckInputText;
import com.talsalio.xiucaiwang.business.GetImgIdentifyingCode;
import com.talsalio.xiucaiwang.business.ValidateImgCode;
import com.talsalio.xiucaiwang.domain.SMSLoginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.utils.AppUtils;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.utils.ToDecodeBase;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.utils.UserUtils;
import com.talsalio.xiucaiwang.view.LoginDialog;

/**
 * SMS login screen with links to password login, registration, WeChat and QQ login. The "talsalio"
 * and "meFragmentCode" extras are forwarded to whichever screen follows.
 */
public class SMSLoginActivity extends Activity implements View.OnClickListener {

	EditText etPhone, etValidateCode;
	Button btnOK;
	TextView tvTitle, tvValidateCode, tvRigister;
	ImageView ivQQLogin, ivWeixinLogin, ivClearPhone, ivClearValidateCode,back;
	/**
	 * Kept as fields so the SMS_LOGIN callback can read phoneString after the request returns;
	 * each tap on the captcha or login button overwrites them.
	 */
	String phoneString, validateCodeString;
	HttpHelper http;
	private EditText imgValidateCode;//图片验证码
	private ImageView imgValidateCodeImg;//显示图片的imageview
	private ProgressBar imgValidateCodeBar;//图片加载的提示
	/**
	 * Null until the first onGetvalidate callback; each newly fetched image replaces it.
	 */
	private String validateCodeId;//图片验证码识别ID
	private TextView xcloading;
	/**
	 * Value of the "talsalio" extra, possibly null. The value "fanhui" makes a successful
	 * existing-account login simply finish.
	 */
	private String stringExtra;
	private String code;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_login);
		this.context = this;
		Intent mintent = getIntent();
		stringExtra = mintent.getStringExtra("talsalio");
		code = mintent.getStringExtra("meFragmentCode");
		// The helper is created before setEvent attaches listeners, so any click that reaches
		// onClick already finds it set.
		http = new HttpHelper(context);
		//获取图片验证码
		GetImgIdentifyingCode.getImgIdentifyingCode(SMSLoginActivity.this,
				GlobalConstants.GETIMGVALIDATECODE);
		initView();
		setEvent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels the toast and finishes the screen; super.onKeyDown still runs
		// afterwards for every key, back included.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ToastUtilis.cancelToast();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks up the view fields; none of them has a listener until setEvent runs.
	 */
	private void initView() {
		this.xcloading=(TextView) findViewById(R.id.xiucailoading_noteloading_tv);
		tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
		back = (ImageView) findViewById(R.id.arrows_back);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etValidateCode = (EditText) findViewById(R.id.etValidateCode);
		tvValidateCode = (TextView) findViewById(R.id.tvValidateCode);
		btnOK = (Button) findViewById(R.id.btn_sms_saveskip);
		ivQQLogin = (ImageView) findViewById(R.id.ivQQ);
		ivWeixinLogin = (ImageView) findViewById(R.id.ivWeixin);
		ivClearPhone = (ImageView) findViewById(R.id.ivClearPhone);
		ivClearValidateCode = (ImageView) findViewById(R.id.ivClearValidateCode);
		tvRigister = (TextView) findViewById(R.id.title_right_btn);
		imgValidateCode = (EditText) findViewById(R.id.sms_imgvalidate);
		imgValidateCodeImg = (ImageView) findViewById(R.id.validate_imgcode);//显示图片的imageview
		imgValidateCodeBar = (ProgressBar) findViewById(R.id.validate_imgbar);
	}

	/**
	 * Sets the title, turns the title bar's right button into the visible register link and
	 * attaches every listener; it relies on initView having filled the fields.
	 */
	private void setEvent() {
		tvTitle.setText("短信登录");
		tvRigister.setText("注册");
		tvRigister.setVisibility(View.VISIBLE);
		EditTextClearIconUtils.setClearIcon(etPhone, ivClearPhone);// 点X 清空电话号码
		EditTextClearIconUtils
				.setClearIcon(etValidateCode, ivClearValidateCode);// 点X 清空验证码
		imgValidateCodeImg.setOnClickListener(this);
		tvRigister.setOnClickListener(this);
		ivQQLogin.setOnClickListener(this);
		ivWeixinLogin.setOnClickListener(this);
		xcloading.setOnClickListener(this);
		back.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		tvValidateCode.setOnClickListener(this);// 发送验证码
		/**
		 * 获取图片验证码的监听
		 */
		GetImgIdentifyingCode.setOnGetImgValidateListener(new GetImgIdentifyingCode.OnGetImgValidateListener() {
					@Override
					public void onGetvalidate(String id, String img) {
						// Stores the id that ValidateImgCode later sends along with the typed
						// captcha text.
						SMSLoginActivity.this.validateCodeId = id;// 得到id
						Bitmap bit = ToDecodeBase.stringtoBitmap(img);// 得到Bitmap对象
						imgValidateCodeBar.setVisibility(View.GONE);
						imgValidateCodeImg.setVisibility(View.VISIBLE);
						imgValidateCodeImg.setImageBitmap(bit);// 设置图片
				}
		});
		/**
		 * 图片验证码正确后的操作
		 */
		ValidateImgCode.setOnValidateListener(new ValidateImgCode.OnValidateListener() {
					@Override
					public void onvalidate(boolean isok) {
						if(isok){
							etValidateCode.requestFocus();
							// 60000 ms total with 1000 ms steps gives a 60-step countdown on
							// tvValidateCode.
							TimeCount tcCount = new TimeCount(context,60000L, 1000L, tvValidateCode);// 开始倒数
							tcCount.start();
						}else{
							// On a failed check the typed captcha is cleared and a new image is
							// requested.
							imgValidateCode.setText("");
							imgValidateCodeImg.setVisibility(View.GONE);
							imgValidateCodeBar.setVisibility(View.VISIBLE);
							GetImgIdentifyingCode.getImgIdentifyingCode(SMSLoginActivity.this,
									GlobalConstants.GETIMGVALIDATECODE);
						}
					}
		});
	}

	@Override
	public void onClick(View v) {
		// Both objects are built on every click, whatever the view; the TencentLoginActivity
		// intent is used only by the ivWeixin and ivQQ cases.
		RequestParams params = new RequestParams();
		Intent intent = new Intent(SMSLoginActivity.this,
				TencentLoginActivity.class);
		switch (v.getId()) {
		case R.id.arrows_back:
			ToastUtilis.cancelToast();
			finish();
			break;
		// Opens password login with both extras forwarded and finishes this screen.
		case R.id.xiucailoading_noteloading_tv://这是去登录页面
			Intent intent2=new Intent(this, LoginActivity.class);
			intent2.putExtra("talsalio",stringExtra);
			intent2.putExtra("meFragmentCode",code);
			ToastUtilis.cancelToast();
			startActivity(intent2);
			finish();
			break;
		// Unlike registration, no CHECK request is made here; the phone and captcha text go
		// straight to ValidateImgCode with purpose "login".
		case R.id.tvValidateCode:// 点击获取验证码-先验证图片验证码
			phoneString = etPhone.getText().toString();
			String validateImgCoid = this.imgValidateCode.getText().toString();
			if (CheckInputText.checkInputText(this, null, null, phoneString, this.etPhone,
					null, null, validateImgCoid, this.imgValidateCode, null, null)) {// 输入验证
				ValidateImgCode.validateImgCode(SMSLoginActivity.this,phoneString,"login",validateCodeId,validateImgCoid);
			}
			break;
		case R.id.validate_imgcode://刷新图片验证码
			imgValidateCodeImg.setVisibility(View.GONE);
			imgValidateCodeBar.setVisibility(View.VISIBLE);
			GetImgIdentifyingCode.getImgIdentifyingCode(SMSLoginActivity.this,
					GlobalConstants.GETIMGVALIDATECODE);
			break;
		case R.id.btn_sms_saveskip://点击了登录
			phoneString = etPhone.getText().toString();
			validateCodeString = etValidateCode.getText().toString();
			// Phone and SMS code are checked, and the name, image-captcha and password slots are
			// null.
			if (CheckInputText.checkInputText(this, null, null, phoneString,
					etPhone,validateCodeString, etValidateCode, null, null, null, null)) {
				// 输入验证
				btnOK.setEnabled(false);
				params.addBodyParameter("phone", phoneString);
				params.addBodyParameter("valid_code", validateCodeString);
				params.addBodyParameter("source",""+AppUtils.getSourceId(context));
				http.send(GlobalConstants.SMS_LOGIN, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								btnOK.setEnabled(true);
								ToastUtilis
										.showToast(
												SMSLoginActivity.this,
												SMSLoginActivity.this
														.getString(R.string.network_error));
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String resultString = arg0.result;
								btnOK.setEnabled(true);
								if (CommonResultCheck.CheckResult(context, resultString)) {
									Gson gson=new Gson();
									SMSLoginBean loginBean = gson.fromJson(resultString, SMSLoginBean.class);
									SMSLoginBean.SMSLoginResultBean data = loginBean.data;
									// The SMS login type and phone are saved before is_other_login
									// is examined, so both branches keep them.
									UIUtils.putString(context, LoginType.LOGINTYPE, LoginType.SMS );
									UIUtils.putString(context, "phone",phoneString);
									// When is_other_login is 1, the login data is not saved here;
									// it goes to LoginDialog together with both extras.
									if (1 == data.login_data.is_other_login) {// 监测到其他设备登陆
										// 提示是否强制踢出
										LoginDialog ld = new LoginDialog(
												SMSLoginActivity.this,
												"您的账号已在其它设备登录，是否强制其下线",
												null, data, null,2,stringExtra,code);
										ld.show();
									}else{
										UserUtils.setLoginUserInfo(context, data.login_data);
										// 跳转到相应地方
										String login_type = loginBean.data.login_type;
										// A login_type of "register" leads to
										// UserInformationActivity_AS, as RegisterActivity does;
										// any other value is treated as an existing account.
										if("register".equals(login_type)){
											Intent intent=new Intent(SMSLoginActivity.this, UserInformationActivity_AS.class);
											intent.putExtra("talsalio",stringExtra);
											intent.putExtra("meFragmentCode",code);
											ToastUtilis.cancelToast();
											startActivity(intent);
											finish();
										}else{
											// With talsalio equal to "fanhui" the screen only
											// finishes. Otherwise MainActivity starts with code
											// "1", for example when talsalio is null.
											if("fanhui".equals(stringExtra)){
												finish();
											}else{
												Intent intent=new Intent(context, MainActivity.class);
												intent.putExtra("code", "1");
												ToastUtilis.cancelToast();
												startActivity(intent);
												finish();
											}
										}
									}
								}
							}
						});
			}
			break;
		case R.id.ivWeixin:// 微信登陆
			// Starts TencentLoginActivity with login_type "wechat" and the forwarded extras, then
			// finishes this screen.
			intent.putExtra("login_type", "wechat");
			intent.putExtra("talsalio", stringExtra);
			intent.putExtra("meFragmentCode", code);
			ToastUtilis.cancelToast();
			startActivity(intent);
			finish();
			break;
		case R.id.ivQQ:// qq登陆
			// Here finish comes before the intent is filled and started. Besides login_type "qq",
			// the extra "detailsactivity" also receives the talsalio value.
			finish();
			intent.putExtra("login_type", "qq");
			intent.putExtra("talsalio", stringExtra);
			intent.putExtra("meFragmentCode", code);
			intent.putExtra("detailsactivity", stringExtra);
			ToastUtilis.cancelToast();
			startActivity(intent);
			break;
		case R.id.title_right_btn:// 点击注册
			// Because this screen finishes after opening registration, the back arrow in
			// RegisterActivity starts a fresh SMSLoginActivity rather than returning to this one.
			Intent intent1=new Intent(this, RegisterActivity.class);
			intent1.putExtra("talsalio",stringExtra);
			intent1.putExtra("meFragmentCode",code);
			ToastUtilis.cancelToast();
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}
}
