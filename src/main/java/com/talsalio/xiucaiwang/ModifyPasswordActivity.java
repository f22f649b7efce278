/*
 * A password-change form with fields for the current, new and confirmation password. On tapping OK
 * the inputs are validated in a fixed order and only the first failure is toasted. When all checks
 * pass, the password and newpassword values are posted to GlobalConstants.CHANGEPWD, and the
 * button stays unclickable until the reply arrives. A reply accepted by CommonResultCheck clears
 * the fields and closes the screen. The back key and the back arrow both cancel any showing toast.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class ModifyPasswordActivity extends Activity {
	/**
	 * Current, new and confirmation password inputs, each paired with a clear icon in setEvent.
	 */
	private EditText etPwd, etNewPwd, etConfirmPwd;
	private TextView tvTitle;
	private Button btnOk;
	private ImageView back, ivClearPwd, ivClearNewPwd, ivClearConfirmPwd;
	
	private Context context;
	
	@Override
	public void onBackPressed() {
		// Cancels any toast from this screen before the default back handling closes it.
		ToastUtilis.cancelToast();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		context = this;
		// initView must run before the title is set and before setEvent, because both use the
		// views it assigns.
		initView();
		tvTitle.setText("修改密码");
		setEvent();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
		ivClearPwd = (ImageView) findViewById(R.id.ivClearPwd);
		ivClearNewPwd = (ImageView) findViewById(R.id.ivClearNewPwd);
		ivClearConfirmPwd = (ImageView) findViewById(R.id.ivClearConfirmPwd);
		btnOk = (Button) findViewById(R.id.btn_modifypassword_saveskip);
		back = (ImageView) findViewById(R.id.arrows_back);
	}

	private void setEvent() {
		EditTextClearIconUtils.setClearIcon(etPwd, ivClearPwd);
		EditTextClearIconUtils.setClearIcon(etNewPwd, ivClearNewPwd);
		EditTextClearIconUtils.setClearIcon(etConfirmPwd, ivClearConfirmPwd);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pwdString = etPwd.getText().toString();
				String newPwdString = etNewPwd.getText().toString();
				String confirmNewPwdString = etConfirmPwd.getText().toString();
				
				// Checks stop at the first failure; for example a current password "abc12" has
				// length 5, so the 6-18 message shows and the new-password checks are not reached.
				// Lengths count Java chars.
				if("".equals(pwdString)){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "密码不能为空");
				}else if(pwdString.length()<6||pwdString.length()>18){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "密码为6-18位字符");
				}else if("".equals(newPwdString)){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "新密码不能为空");
				}else if(newPwdString.length()<6||newPwdString.length()>18){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "新密码为6-18位字符");
				}else if("".equals(confirmNewPwdString)){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "确认密码不能为空");
				}else if(newPwdString.length()<6||newPwdString.length()>18){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "密码为6-18位字符");
				}else if(!newPwdString.equals(confirmNewPwdString)){
					ToastUtilis.showToast(ModifyPasswordActivity.this, "新密码与确认密码不一致");
				}else{
					// Blocks further taps until a callback arrives; both onFailure and onSuccess
					// restore clickability.
					btnOk.setClickable(false);
					HttpHelper httpHelper = new HttpHelper(context);
					RequestParams params = new RequestParams();
					params.addBodyParameter("password", pwdString);
					params.addBodyParameter("newpassword", newPwdString);
					httpHelper.send(GlobalConstants.CHANGEPWD,params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtilis.showToast(ModifyPasswordActivity.this,getString(R.string.network_error));
							btnOk.setClickable(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// When CheckResult rejects the reply the fields are kept and the
							// screen stays open, and only clickability is restored.
							if(CommonResultCheck.CheckResult(context, responseInfo.result)){
								ToastUtilis.showToast(context, "密码修改成功");
								// The inputs are emptied before finish so the entered passwords do
								// not remain in the views.
								etPwd.setText("");
								etNewPwd.setText("");
								etConfirmPwd.setText("");
								finish();
							}
							btnOk.setClickable(true);
						}
					});
				}
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back arrow cancels any toast and closes the screen, the same as the back
				// key.
				ToastUtilis.cancelToast();
				finish();
			}
		});
	}
}
