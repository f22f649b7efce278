/*
 * Shows the user name and email passed in the starting intent and asks the server to send a
 * password reset mail to that address. On a result that passes CommonResultCheck, it shows a toast
 * and opens LoginActivity. Otherwise, or on a network failure, the button becomes clickable again
 * so the user can retry.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class SetPasswordByEmailActivity extends Activity {

	TextView tvTitle;

	TextView tvUser;

	TextView tvEmail;

	Button btnOK;

	Context context;

	ImageView back;

	/**
	 * These defaults are replaced in onCreate by getStringExtra, which returns null when the extra
	 * is absent.
	 */
	String email = "";

	String username = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpasswordbyemail);
		context = this;
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		username = intent.getStringExtra("username");
		initView();
		tvUser.setText("姓名：" + username);
		tvEmail.setText("邮箱：" + email);
		tvTitle.setText("找回密码");
		setEvent();
	}

	private void initView() {
		tvUser = (TextView) findViewById(R.id.tvUser);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
		btnOK = (Button) findViewById(R.id.btn_setpasswordbyemail_saveskip);
		back = (ImageView) findViewById(R.id.arrows_back);
	}

	private void setEvent() {
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays unclickable after a successful send; it is re-enabled when the
				// send fails.
				btnOK.setClickable(false);
				HttpHelper http = new HttpHelper();
				RequestParams params = new RequestParams();
				// Only the email from the intent is sent; the user name is for display only.
				params.addBodyParameter("email", email);
				http.send(GlobalConstants.SET_PASSWORD_BY_EMAIL, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								if (CommonResultCheck.CheckResult(
										SetPasswordByEmailActivity.this, result)) {
									ToastUtilis.showToast(
											SetPasswordByEmailActivity.this,
											"邮件发送成功，请检查您的邮件");
									// LoginActivity is started without finishing this activity, so
									// it stays on the back stack.
									startActivity(new Intent(
											getApplicationContext(),
											LoginActivity.class));
								} else {
									btnOK.setClickable(true);
								}

							}

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								// Uses the context field set in onCreate, which is this activity.
								ToastUtilis.showToast(context, context
										.getString(R.string.network_error));
								btnOK.setClickable(true);
							}
						});
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow only closes the screen and has no effect on a request already
				// sent.
				SetPasswordByEmailActivity.this.finish();
			}
		});
	}

}
