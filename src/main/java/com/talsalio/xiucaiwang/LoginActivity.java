/*
 * Shows the account-and-password login screen and sends the entered credentials to the login
 * endpoint. A tap on the login button copies both fields into getNumber and getPassword, hides the
 * keyboard and then calls processLoadingGetDataFromServer. That method posts them through
 * HttpHelper and passes the reply to processLoginJson. There the reply is checked with
 * CommonResultCheck, parsed with Gson into LoginBean, and on success either a LoginDialog is shown
 * or the user data is saved through UserUtils and the screen closes. The back key and the back
 * arrow both open SMSLoginActivity and finish this one.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.domain.BaseLoginBean;
import com.talsalio.xiucaiwang.domain.LoginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UserUtils;
import com.talsalio.xiucaiwang.view.LoginDialog;

public class LoginActivity extends Activity {
	private Context context;
	private TextView notLoading;
	private Button loadingButton;
	private EditText accountNumber;
	private EditText password;
	/**
	 * Snapshots of the two input fields, taken on each login click;
	 * processLoadingGetDataFromServer reads these fields, so they must be set before it runs.
	 */
	private String getNumber;
	private String getPassword;
	public String username;
	/**
	 * The "talsalio" and "meFragmentCode" extras received from the caller, forwarded unchanged to
	 * RegisterActivity; either is null when the caller did not supply it.
	 */
	private String stringExtra;
	private String code;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens SMSLoginActivity instead of simply returning, and finishes this
		// screen; the event is still handed to super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//取消提示
			ToastUtilis.cancelToast();
			ToastUtilis.cancelToast();
			//打开输手机号登录界面
			startActivity(new Intent(this,SMSLoginActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载视图
		setContentView(R.layout.activity_login);
		context = this;
		//初始化布局控件
		notLoading = (TextView) findViewById(R.id.xiucailoading_noteloading_tv);
		loadingButton = (Button) findViewById(R.id.loading_xiucailoading_bt);
		accountNumber = (EditText) findViewById(R.id.accountnumber_loading_et);
		password = (EditText) findViewById(R.id.password_loading_et);
		TextView tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
		TextView tvRightButton = (TextView) findViewById(R.id.title_right_btn);
		
		ImageView ivClearAccount=(ImageView)findViewById(R.id.ivClearAccount);
		ImageView ivClearPwd=(ImageView)findViewById(R.id.ivClearPwd);
		
		tvTitle.setText("秀财账号登录");
		tvRightButton.setText("注册");
		tvRightButton.setVisibility(View.VISIBLE);
		//接收intent数据
		Intent intent = getIntent();
		//前一个页面传过来的数据
		stringExtra = intent.getStringExtra("talsalio");
		code = intent.getStringExtra("meFragmentCode");
		
		// Registration gets the same two extras this screen received, and finish removes the login
		// screen so it is not left underneath.
		tvRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				intent.putExtra("talsalio", stringExtra);
				intent.putExtra("meFragmentCode", code);
				//取消提示
				ToastUtilis.cancelToast();
				startActivity(intent);
				finish();
			}
		});
		loadingbuttonClick();
		notLoadingClick();
		//点击左箭头关闭该Activity
		ImageView back = (ImageView) findViewById(R.id.arrows_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//取消提示
				ToastUtilis.cancelToast();
				ToastUtilis.cancelToast();
				startActivity(new Intent(getApplicationContext(),SMSLoginActivity.class));
				finish();
			}
		});
		
		// Links each input to its clear icon through EditTextClearIconUtils.
		EditTextClearIconUtils.setClearIcon(accountNumber, ivClearAccount);
		EditTextClearIconUtils.setClearIcon(password, ivClearPwd);
	}

	/**
	 * 无法登陆点击事件
	 */
	private void notLoadingClick(){
		notLoading.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//取消提示
				ToastUtilis.cancelToast();
				//跳转到找回密码界面
				startActivity(new Intent(getApplicationContext(),FindPasswordActivity.class));
			}
		});
	}
	/**
	 * 登陆按钮的点击事件
	 */
	private void loadingbuttonClick(){
		loadingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//获取用户账号
				getNumber = accountNumber.getText().toString();
				//获取用户密码
				getPassword = password.getText().toString();
				//隐藏软件键盘
				View view = getWindow().peekDecorView(); 
				// peekDecorView returns null when the window decor does not exist yet, so the
				// keyboard is hidden only when there is a window token to use.
				if (view != null) { 
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				processLoadingGetDataFromServer();
			}
		});
	}
	/**
	 * 获取登录请求的访问网络
	 */
	protected void processLoadingGetDataFromServer() {
		//封装请求参数
		RequestParams parmes = new RequestParams();
		parmes.addBodyParameter("account", getNumber);
		parmes.addBodyParameter("password", getPassword);
		//禁用登录按钮
		loadingButton.setEnabled(false);
		//new HttpHelper对象
		HttpHelper httpHelper = new HttpHelper(this);
		httpHelper.send(GlobalConstants.LOGIN, parmes, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//服务器返回的结果
				String logingjson = responseInfo.result;
				//json处理
				processLoginJson(logingjson);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				ToastUtilis.showToast(LoginActivity.this, getString(R.string.network_error));
				loadingButton.setEnabled(true);
			}
		});
	}
	/**
	 * 对登陆结果做json处理
	 * @param logingjson
	 */
	protected void processLoginJson(String logingjson) {
		//gson对象
		Gson gson = new Gson();
		//调用检查通用json返回的方法
		if (CommonResultCheck.CheckResult(this, logingjson)) {
			LoginBean loginBean = gson.fromJson(logingjson, LoginBean.class);
			BaseLoginBean data = loginBean.data;
			int status = loginBean.status;
			String message = loginBean.message;
			// Status 0 is the success branch; any other status shows the server's message and
			// keeps the user on this screen.
			if (0==status) {
				int isLogin = data.is_other_login;
				// When is_other_login is 1, the dialog asks whether to force the other device
				// offline and receives the login data; user info is not saved here and the
				// activity stays open.
				if (1==isLogin) {
					LoginDialog ld = new LoginDialog(LoginActivity.this, "您的账号已在其它设备登录，是否强制其下线", data,null,null,1,null,null);
					ld.show();
					loadingButton.setEnabled(true);
					return;
				}
				//将登录用户的信息保存到本地当中
				UserUtils.setLoginUserInfo(context,data);
				finish();
			}else{
				//登录失败给提示
				ToastUtilis.showToast(this, message);
			}
		}
		//恢复登录按钮
		loadingButton.setEnabled(true);
	}
}
