/*
 * Lets a user bind a phone number to their account. One shared click listener handles going back,
 * sending an SMS code and submitting the bind. Both requests go through the HttpHelper built in
 * initValue, and their replies are checked with CommonResultCheck before success is reported. On a
 * successful bind the activity stores a login-type value and an "is_activate" flag of 1 through
 * UIUtils, then closes. onCreate must run initView before initValue and setEvent, because both of
 * those use the views it finds.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.StringUtils;
import com.talsalio.xiucaiwang.tool.TimeCount;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;

public class BindActivity extends Activity {
	private ImageView mBack;
	private TextView mTitle;
	private Button mBind;
	private HttpHelper http;
	private EditText mSetPhone;
	private ImageView mPhoneClear;
	private EditText mVerificationCode;
	private TextView mGetCode;
	private ImageView mVerificationClear;
	private EditText mPassword;
	private ImageView mPasswordClear;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity after cancelling any visible toast, and the event is still
		// passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtilis.cancelToast();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		initView(); // 初始化布局
		initValue(); // 初始化值
		setEvent();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.arrows_back);

		mTitle = (TextView) findViewById(R.id.title_navbar_tv);
		mBind = (Button) findViewById(R.id.bind_btn);
		mSetPhone = (EditText) findViewById(R.id.bind_one);
		mPhoneClear = (ImageView) findViewById(R.id.bind_one_clear);

		mVerificationCode = (EditText) findViewById(R.id.bind_two);
		mGetCode = (TextView) findViewById(R.id.bind_two_get);
		mVerificationClear = (ImageView) findViewById(R.id.bind_two_clear);
		mPassword = (EditText) findViewById(R.id.bind_three);
		mPasswordClear = (ImageView) findViewById(R.id.bind_three_clear);

	}

	private void initValue() {
		http = new HttpHelper(this);
		mTitle.setText("绑定手机");
	}

	/**
	 * Every view wired in setEvent shares this listener; ids without a case here, such as the
	 * three clear icons, reach default and do nothing in this listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.arrows_back:
				ToastUtilis.cancelToast();
				finish();
				break;
			case R.id.bind_two_get:
				String phoneNumber = mSetPhone.getText().toString();
				// An empty number stops here; a non-empty one must also pass StringUtils.isMobile
				// before any timer or request starts.
				if ("".equals(phoneNumber)) {
					ToastUtilis.showToast(BindActivity.this, "请输入手机号");
					mSetPhone.setFocusable(true);
					break;
				}
				if (!StringUtils.isMobile(phoneNumber)) {
					ToastUtilis.showToast(BindActivity.this, "请输入正确的手机号");

					break;
				}
				// The timer starts before the request is sent, so it runs even when the send
				// fails.
				TimeCount tcCount = new TimeCount(BindActivity.this, 60000,
						1000, mGetCode);
				tcCount.start();
				RequestParams params = new RequestParams();
				params.addBodyParameter("phone", phoneNumber);
				// 验证短信验证码的类型
				params.addBodyParameter("type", "validate");
				http.send(GlobalConstants.GET_SMS_VALIDATECODE, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception, String message) {
								ToastUtilis.showToast(BindActivity.this,
										getString(R.string.network_error));
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String resultString = responseInfo.result;
								// Success is toasted only when CommonResultCheck accepts the
								// reply; otherwise this callback does nothing further.
								if (CommonResultCheck.CheckResult(
										BindActivity.this, resultString)) {

									ToastUtilis.showToast(BindActivity.this,
											"短信验证码发送成功，请查收");
								}
							}
						});
				break;
			case R.id.bind_btn:
				final String phoneData = mSetPhone.getText().toString();
				final String validCodeData= mVerificationCode.getText().toString();
				final String passwordData = mPassword.getText().toString();
				
				// Checks run in field order and stop at the first failure, re-enabling the button
				// each time. For example, a code of "12345" has length 5 and is rejected as
				// incorrect, as is any password under 6 characters.
				if ("".equals(phoneData)) {
					ToastUtilis.showToast(BindActivity.this, "请输入手机号");
					mBind.setEnabled(true);
					mSetPhone.setFocusable(true);
					break;
				} else if ("".equals(validCodeData)) {
					ToastUtilis.showToast(BindActivity.this, "请输入验证码");
					mBind.setEnabled(true);
					mVerificationCode.setFocusable(true);

					break;
				} else if (6 > validCodeData.length()) {
					ToastUtilis.showToast(BindActivity.this, "请输入正确的验证码");
					mBind.setEnabled(true);
					mVerificationCode.setFocusable(true);

					break;
				} else if ("".equals(passwordData)) {
					ToastUtilis.showToast(BindActivity.this, "请输入密码");
					mBind.setEnabled(true);
					mPassword.setFocusable(true);
					break;
				} else if (6 > passwordData.length()) {
					ToastUtilis.showToast(BindActivity.this,
							getString(R.string.text_passwordHint));
					mBind.setEnabled(true);

					break;
				}
				// The button is disabled for the duration of the request to block duplicate
				// submissions; both callbacks re-enable it.
				mBind.setEnabled(false);
				RequestParams codeParams = new RequestParams();
				codeParams.addBodyParameter("phone", phoneData);
				codeParams.addBodyParameter("valid_code", validCodeData);
				codeParams.addBodyParameter("password", passwordData);
				http.send(GlobalConstants.BINDPHONE, codeParams,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								// A network failure only logs the error and re-enables the button,
								// with no toast, unlike the failure path of the code request.
								exception.printStackTrace();
								mBind.setEnabled(true);

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								String gsonData = responseInfo.result;
								if (CommonResultCheck.CheckResult(
										BindActivity.this, gsonData)) {
									ToastUtilis.showToast(BindActivity.this,
											"绑定成功");
									// 存储登录标记
									UIUtils.putString(BindActivity.this,
											LoginType.LOGINTYPE, "");
									// The activation flag is written only after the server reply
									// passes the check.
									UIUtils.putInt(BindActivity.this, "is_activate", 1);
									finish();
								}
								// This runs for both accepted and rejected replies, so a rejected
								// bind can be retried.
								mBind.setEnabled(true);
							}
						});
				break;
			default:
				break;
			}
		}
	};

	private void setEvent() {

		mBack.setOnClickListener(clickListener);
		mBind.setOnClickListener(clickListener);
		mPhoneClear.setOnClickListener(clickListener);
		mGetCode.setOnClickListener(clickListener);
		mVerificationClear.setOnClickListener(clickListener);
		mPasswordClear.setOnClickListener(clickListener);
		// 为输入框设置清除按钮
		EditTextClearIconUtils.setClearIcon(mPassword, mPasswordClear);
		EditTextClearIconUtils.setClearIcon(mVerificationCode, mVerificationClear);
		EditTextClearIconUtils.setClearIcon(mSetPhone, mPhoneClear);
	}
}
