/*
 * Resets or changes a password using an SMS code, guarded by an image code. onCreate requests an
 * image code, and the listener set in setEvent stores its id and shows the decoded image. Tapping
 * the get-code text checks the typed image code with the server. On success a 60-second countdown
 * starts; on failure a fresh image is fetched. The save button sends the phone, new password and
 * SMS code. The login type stored through UIUtils chooses between the "modify_pwd" and "find_pwd"
 * purposes, the title, the success toast and whether LoginActivity opens afterwards.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.business.CheckInputText;
import com.talsalio.xiucaiwang.business.GetImgIdentifyingCode;
import com.talsalio.xiucaiwang.business.ValidateImgCode;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.utils.ToDecodeBase;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

public class SetPasswordByPhoneActivity extends Activity implements
		View.OnClickListener {

	TextView tvTitle;

	TextView tvUser;

	TextView tvPhone;

	TextView tvGetCode;

	Button btnOK;

	Context context;

	EditText etNewPassWord;

	EditText etValidateCode;

	ImageView ivClearValidateCode;

	ImageView ivClearPwd;

	ImageView back;

	String phone;

	String username;

	HttpHelper http;

	/**
	 * Created anew on each successful image-code check and cancelled in onDestroy.
	 */
	TimeCount timeCount;

	private ImageView mImgcode;

	private ProgressBar mImgbar;

	private EditText mImgvalidate;

	/**
	 * Id of the image code currently shown, sent with the typed text so the server can match them;
	 * it stays null until the first image arrives.
	 */
	private String mImageValidateCodeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpasswordbyphonel);
		context = this;
		http = new HttpHelper(context);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		username = intent.getStringExtra("username");
		//获取图形验证码和唯一id
		GetImgIdentifyingCode.getImgIdentifyingCode(this, GlobalConstants.GETIMGVALIDATECODE);
		initView();
		tvUser.setText("姓名：" + username);
		tvPhone.setText("手机号：" + phone);
		// An SMS login type means the user is changing a known password; any other type, including
		// the "" default, means recovering a forgotten one.
		if (UIUtils.getString(context, LoginType.LOGINTYPE, "").equals(
				LoginType.SMS)) {
			tvTitle.setText("修改密码");
		} else {
			tvTitle.setText("找回密码");
		}
		setEvent();
	}

	private void initView() {
		tvUser = (TextView) findViewById(R.id.tvUser);
		tvPhone = (TextView) findViewById(R.id.tvEmail);
		tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
		btnOK = (Button) findViewById(R.id.btn_setpasswordbyphone_saveskip);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		etNewPassWord = (EditText) findViewById(R.id.etNewPwd);
		etValidateCode = (EditText) findViewById(R.id.etValidateCode);
		ivClearValidateCode = (ImageView) findViewById(R.id.ivClearValidateCode);
		ivClearPwd = (ImageView) findViewById(R.id.ivClearPwd);
		back = (ImageView) findViewById(R.id.arrows_back);
		
		mImgvalidate = (EditText) findViewById(R.id.sms_imgvalidate_password);
		mImgcode = (ImageView) findViewById(R.id.validate_imgcode__password);
		mImgbar = (ProgressBar) findViewById(R.id.validate_imgbar__password);
	}

	private void setEvent() {
		EditTextClearIconUtils.setClearIcon(etValidateCode,
				ivClearValidateCode);

		EditTextClearIconUtils.setClearIcon(etNewPassWord, ivClearPwd);
		mImgcode.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Both listeners are set on the classes, not on instances, so the last activity to
		// register receives the callbacks.
		GetImgIdentifyingCode.setOnGetImgValidateListener(new GetImgIdentifyingCode.OnGetImgValidateListener() {
			//得到的验证码
			@Override
			public void onGetvalidate(String id,String img) {
				mImageValidateCodeID = id;
				mImgbar.setVisibility(View.GONE);
				mImgcode.setVisibility(View.VISIBLE);
				// The image arrives as a string and is decoded to a bitmap before display; the
				// progress bar is hidden at the same time.
				mImgcode.setImageBitmap(ToDecodeBase.stringtoBitmap(img));
			}
		});
		
		ValidateImgCode.setOnValidateListener(new ValidateImgCode.OnValidateListener() {
			//判断图形验证码是否正确
			@Override
			public void onvalidate(boolean isok) {
				if (isok) {
					etValidateCode.requestFocus();
					// 60000 ms total with a 1000 ms tick gives sixty one-second ticks, driving
					// tvGetCode.
					timeCount = new TimeCount(context, 60000, 1000,
							tvGetCode);
					timeCount.start();
				} else {
					// A wrong image code clears the typed text and swaps the image for the
					// progress bar while a new image is requested.
					mImgvalidate.setText("");
					//获取验证码
					mImgcode.setVisibility(View.GONE);
					mImgbar.setVisibility(View.VISIBLE);
					GetImgIdentifyingCode.getImgIdentifyingCode(SetPasswordByPhoneActivity.this, GlobalConstants.GETIMGVALIDATECODE);
				}
			}

		});
		
	}
	
	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrows_back:
			this.finish();
			break;

		case R.id.validate_imgcode__password:
			// Tapping the image fetches a new one, with the progress bar shown until it arrives.
			mImgbar.setVisibility(View.VISIBLE);
			mImgcode.setVisibility(View.GONE);
			GetImgIdentifyingCode.getImgIdentifyingCode(SetPasswordByPhoneActivity.this, GlobalConstants.GETIMGVALIDATECODE);
			break;
		
		case R.id.tvGetCode:
			// Only the image-code text and its field are passed; every other slot is null, so only
			// that input is checked here.
			boolean checkInputText = CheckInputText.checkInputText(
					SetPasswordByPhoneActivity.this, null, null, null, null,
					null, null, mImgvalidate.getText().toString(), mImgvalidate, null, null);
			if (checkInputText) {
				if (UIUtils.getString(context, LoginType.LOGINTYPE, "").equals(
						LoginType.SMS)) {
					// The purpose string sent with the check follows the same login-type rule as
					// the title.
					ValidateImgCode.validateImgCode(SetPasswordByPhoneActivity.this, phone, 
							"modify_pwd", mImageValidateCodeID, mImgvalidate.getText().toString());
				} else {
					ValidateImgCode.validateImgCode(SetPasswordByPhoneActivity.this, phone, 
							"find_pwd", mImageValidateCodeID, mImgvalidate.getText().toString());
				}
			}
			break;
		case R.id.btn_setpasswordbyphone_saveskip:
			String newPwd = etNewPassWord.getText().toString().trim();
			String validateCode = etValidateCode.getText().toString().trim();
			boolean checkInputText2 = CheckInputText.checkInputText(
					SetPasswordByPhoneActivity.this, null, null, null, null,
					validateCode, etValidateCode, null, null, newPwd,
					etNewPassWord);
			if (checkInputText2) {
				// Disabled to block duplicate submissions until a reply comes in; both callbacks
				// enable it again.
				btnOK.setEnabled(false);
				RequestParams params2 = new RequestParams();
				params2.addBodyParameter("phone", phone);
				params2.addBodyParameter("newpassword", newPwd);
				params2.addBodyParameter("valid_code", validateCode);
				http.send(GlobalConstants.SET_PASSWORD_BY_PHONE, params2,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String resultString = responseInfo.result;
								// Enabled again before the result check, so a rejected code or
								// password lets the user try again.
								btnOK.setEnabled(true);
								if (CommonResultCheck.CheckResult(context,
										resultString)) {
									if (UIUtils
											.getString(context,
													LoginType.LOGINTYPE, "")
											.equals(LoginType.SMS)) {
										ToastUtilis
												.showToast(context, "密码修改成功");
									} else {
										ToastUtilis
												.showToast(context, "密码修改重置完成，请登录");
									}
									// The screen closes on success in both modes, but only the
									// recovery mode goes on to the login screen.
									finish();
									if (!UIUtils.getString(context,
											LoginType.LOGINTYPE, "").equals(
											LoginType.SMS)) {
										startActivity(new Intent(
												getApplicationContext(),
												LoginActivity.class));
									}
								}
							}

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								ToastUtilis
										.showToast(
												context,
												getString(R.string.network_error));
								// Network failures leave the inputs as typed, so the user can
								// resend at once.
								btnOK.setEnabled(true);
							}
						});
			}
			break;
		}
	}
}
