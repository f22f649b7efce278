/*
 * Registers a new account in two stages. A phone number and the typed image captcha first go to
 * the CHECK request and then to ValidateImgCode. Only when the listener set in setEvent reports a
 * pass does the SMS-code countdown start on tvValidateCode. The register button then posts name,
 * phone, password, SMS code and source to REGISTER, saves the returned login data through
 * UserUtils and opens UserInformationActivity_AS. The captcha image is requested in onCreate,
 * again when the image is tapped and again after a failed check, and each arrival replaces
 * mImageValidateCodeID.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.talsalio.xiucaiwang.domain.BaseLoginBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.LoginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.AppUtils;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.utils.ToDecodeBase;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UserUtils;

/**
 * Registration screen. The "talsalio" and "meFragmentCode" extras it receives are passed on
 * unchanged to the profile screen once registration succeeds.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private Button btnRegister;
	private EditText etName, etPhone, etValidateCode, etPwd;
	private ImageView ivClearName, ivClearPhone, ivClearValidateCode,
			ivClearPwd;
	private TextView tvValidateCode;
	private Context context;
	private Gson gson;
	private TextView tvTerms;
	private ImageView back;
	private EditText mImgvalidateEt;//输入图片验证码
	private ImageView mImgcode;//图片验证码
	private ProgressBar mImgbar;//图片验证码加载progress
	/**
	 * Stays null until the first onGetvalidate callback; it is handed to ValidateImgCode together
	 * with the typed captcha text, so it must belong to the image currently on screen.
	 */
	private String mImageValidateCodeID;//验证码ID
	/**
	 * Both extras may be null when the starting intent does not carry them; they are stored
	 * without any check.
	 */
	private String stringExtra;
	private String code;
	@Override
	public void onBackPressed() {
		// Any pending toast is cancelled before the default back handling closes the screen.
		ToastUtilis.cancelToast();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		this.context = this;
		// The helper is created here because onClick uses it, and onClick cannot run until
		// setEvent later attaches the listeners.
		this.http = new HttpHelper(context);
		this.gson = new Gson();
		Intent mintent = getIntent();
		stringExtra = mintent.getStringExtra("talsalio");
		code = mintent.getStringExtra("meFragmentCode");
		//获取图片验证码
		GetImgIdentifyingCode.getImgIdentifyingCode(RegisterActivity.this,
				GlobalConstants.GETIMGVALIDATECODE);
		
		// initView must run before setEvent, since setEvent attaches listeners to the view fields
		// that initView looks up; in the reverse order those fields would still be null.
		initView();
		setEvent();
	}

	private HttpHelper http;

	private void initView() {
		((TextView) findViewById(R.id.title_navbar_tv)).setText("注册");
		back = (ImageView) findViewById(R.id.arrows_back);
		tvTerms = (TextView) findViewById(R.id.tvTerms);
		this.btnRegister = (Button) findViewById(R.id.btnRegister);
		this.etName = (EditText) findViewById(R.id.etName);
		this.etPhone = (EditText) findViewById(R.id.etPhone);
		this.etValidateCode = (EditText) findViewById(R.id.etValidateCode);
		this.tvValidateCode = (TextView) findViewById(R.id.tvValidateCode);
		this.etPwd = (EditText) findViewById(R.id.etPwd);
		this.ivClearName = (ImageView) findViewById(R.id.ivClearName);
		this.ivClearPhone = (ImageView) findViewById(R.id.ivClearPhone);
		this.ivClearValidateCode = (ImageView) findViewById(R.id.ivClearValidateCode);
		this.ivClearPwd = (ImageView) findViewById(R.id.ivClearPwd);
		this.mImgvalidateEt = (EditText) findViewById(R.id.sms_imgvalidate_register);
		this.mImgcode = (ImageView) findViewById(R.id.validate_imgcode_register);
		this.mImgbar = (ProgressBar) findViewById(R.id.validate_imgbar_register);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow starts SMSLoginActivity explicitly and finishes this screen; unlike the
		// success path, it passes on no extras.
		case R.id.arrows_back:
			ToastUtilis.cancelToast();
			Intent intent=new Intent(this,SMSLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		// Hides the image and shows the progress bar while a new captcha is fetched; the
		// onGetvalidate listener swaps them back once the image arrives.
		case R.id.validate_imgcode_register://图片验证码
			mImgbar.setVisibility(View.VISIBLE);
			mImgcode.setVisibility(View.GONE);
			GetImgIdentifyingCode.getImgIdentifyingCode(RegisterActivity.this,
					GlobalConstants.GETIMGVALIDATECODE);
			break;
		case R.id.tvValidateCode://获取验证码
			// Declared final because the anonymous callback still reads both values after the
			// CHECK request returns.
			final String phone1 = etPhone.getText().toString();
			final String validateImgCoid = this.mImgvalidateEt.getText().toString();
			// Only the phone and image-captcha fields are passed here; the name, SMS-code and
			// password slots are null.
			if (CheckInputText.checkInputText(this, null, null, phone1,
					this.etPhone, null, null, validateImgCoid,
					this.mImgvalidateEt, null, null)) {// 输入验证
				// Disabled so repeated taps cannot send overlapping CHECK requests; both callbacks
				// enable it again.
				tvValidateCode.setEnabled(false);
				RequestParams params1 = new RequestParams();
				params1.addBodyParameter("account", phone1);
				http.send(GlobalConstants.CHECK, params1,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								tvValidateCode.setEnabled(true);
								ToastUtilis.showToast(RegisterActivity.this,
										"网络发错错误，请检查网络");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								tvValidateCode.setEnabled(true);
								CommonResult commonResult = gson.fromJson(
										arg0.result, CommonResult.class);
								// Status 1006 stops the flow and shows the server's message, with
								// no captcha check. Any other status, for example 0, goes on to
								// ValidateImgCode with purpose "reg".
								if (commonResult.getStatus() == 1006) {
									ToastUtilis.showToast(RegisterActivity.this,
											commonResult.getMessage());
								} else {
									//验证图片验证码
									ValidateImgCode.validateImgCode(
											RegisterActivity.this,
											phone1,
											"reg",
											RegisterActivity.this.mImageValidateCodeID,
											validateImgCoid);
								}
							}
						});
			}
			break;
		case R.id.btnRegister://点击注册
			// Only the name is trimmed; phone, SMS code and password are sent exactly as typed.
			String name = etName.getText().toString().trim();
			String phone = etPhone.getText().toString();
			String validateCode = etValidateCode.getText().toString();
			String pwd = etPwd.getText().toString();
			// All four fields are checked, and the image-captcha slot is null, so the captcha text
			// plays no part in this step.
			if (CheckInputText.checkInputText(this, name, etName, phone,
					etPhone, validateCode, etValidateCode, null, null, pwd,
					etPwd)) {
				// 输入内容验证ok
				RequestParams params = new RequestParams();
				params.addBodyParameter("account", phone);
				params.addBodyParameter("password", pwd);
				params.addBodyParameter("username", name);
				params.addBodyParameter("valid_code", validateCode);
				// Concatenating with the empty string turns whatever getSourceId returns into the
				// text body parameter.
				params.addBodyParameter("source",""+AppUtils.getSourceId(context));
				http.send(GlobalConstants.REGISTER, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								ToastUtilis
										.showToast(
												RegisterActivity.this,
												RegisterActivity.this.context
														.getString(R.string.network_error));
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String resultString = arg0.result;
								// The body is parsed as a LoginBean only when CheckResult accepts
								// it; otherwise nothing further happens on this screen.
								if (CommonResultCheck.CheckResult(context,
										resultString)) {
									LoginBean loginBean = gson.fromJson(
											resultString, LoginBean.class);
									BaseLoginBean data = loginBean.data;
									UserUtils.setLoginUserInfo(context, data);
									Intent intent=new Intent(RegisterActivity.this, UserInformationActivity_AS.class);
									intent.putExtra("talsalio",stringExtra);
									intent.putExtra("meFragmentCode",code);
									// The toast is cancelled before navigating, and the screen
									// finishes so back from the profile screen does not return to
									// this form.
									ToastUtilis.cancelToast();
									startActivity(intent);
									finish();
								}
							}
						});
			}
			break;
		case R.id.tvTerms://点击了服务条款
			ToastUtilis.cancelToast();
			startActivity(new Intent(RegisterActivity.this, com.talsalio.xiucaiwang.activity.RegisterAgreement.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Wires the clear icons, the click targets and the two captcha listeners. It runs after
	 * initView so every view field is already set.
	 */
	private void setEvent() {
		EditTextClearIconUtils.setClearIcon(etName, ivClearName);
		EditTextClearIconUtils.setClearIcon(etPhone, ivClearPhone);
		EditTextClearIconUtils.setClearIcon(etValidateCode, ivClearValidateCode);
		EditTextClearIconUtils.setClearIcon(etPwd, ivClearPwd);
		mImgcode.setOnClickListener(this);//图片验证码
		btnRegister.setOnClickListener(this);//注册
		tvValidateCode.setOnClickListener(this);//获取验证码
		tvTerms.setOnClickListener(this);//点击了条款和服务
		back.setOnClickListener(this);
		/**
		 * 获取图片验证码的监听
		 */
		GetImgIdentifyingCode.setOnGetImgValidateListener(new GetImgIdentifyingCode.OnGetImgValidateListener() {
					@Override
					public void onGetvalidate(String id, String img) {
						// Each new image replaces the id, so a check always uses the id of the
						// latest image, even if the user typed text for an earlier one.
						RegisterActivity.this.mImageValidateCodeID = id;// 得到id
						Bitmap bit = ToDecodeBase.stringtoBitmap(img);// 得到Bitmap对象
						mImgbar.setVisibility(View.GONE);
						mImgcode.setVisibility(View.VISIBLE);
						mImgcode.setImageBitmap(bit);// 设置图片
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
							// 60000 ms total with 1000 ms steps gives a 60-step countdown shown on
							// tvValidateCode.
							TimeCount tcCount = new TimeCount(context,60000L, 1000L, tvValidateCode);// 开始倒数
							tcCount.start();
						}else{
							// On a failed check the typed text is cleared and a new image is
							// loaded, so the user must read and type the fresh captcha.
							mImgvalidateEt.setText("");
							mImgcode.setVisibility(View.GONE);
							mImgbar.setVisibility(View.VISIBLE);
							GetImgIdentifyingCode.getImgIdentifyingCode(RegisterActivity.this,
									GlobalConstants.GETIMGVALIDATECODE);
						}
					}
		});
	}
}
