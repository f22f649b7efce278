/*
 * Shows a confirmation overlay in the Activity's content FrameLayout, with a title and two button
 * labels given by the caller, using the same add, animate, fade and delayed-remove cycle as the
 * other overlay dialogs here. The four-argument constructor builds the views; the login
 * constructor reuses it with fixed labels and installs callbacks that save the chosen login data,
 * ask the server to log out other devices and then navigate. Each button click dismisses the
 * overlay first and then calls that side's listener.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.MainActivity;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.UserInformationActivity_AS;
import com.talsalio.xiucaiwang.domain.BaseLoginBean;
import com.talsalio.xiucaiwang.domain.SMSLoginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.UserUtils;

/**
 * 弹出的对话框
 *
 */
public class LoginDialog implements View.OnClickListener {

	private Activity act;
	private FrameLayout parent;
	private View bg, body;
	private OnClickListenerLeft mylistenerLeft;
	private OnClickListenerRight mylistenerRight;
	public LoginDialog(Activity act,String title,String left,String right) {
		this.act = act;
		parent = (FrameLayout) act.findViewById(android.R.id.content);
		bg = new View(act);
		bg.setBackgroundColor(Color.parseColor("#88000000"));
		body = View.inflate(act, R.layout.dialog_one, null);
		// The background's onClick is empty, so taps on the dimmed area are swallowed and do not
		// close the dialog.
		bg.setOnClickListener(this);
		TextView mtitle = (TextView) body.findViewById(R.id.remind_content);
		TextView mLeft = (TextView) body.findViewById(R.id.left_remind_textview);
		TextView mRight = (TextView) body.findViewById(R.id.right_remind_textview);
		mtitle.setText(title);
		mLeft.setText(left);
		mRight.setText(right);
		mLeft.setOnClickListener(l);
		mRight.setOnClickListener(l);
	}

	/**
	 * 旧登录页用（type 1 密码、2 短信、3 第三方）：账号已在其它设备登录时询问是否强制其下线。
	 * 取消只关闭对话框；强制下线则保存本次登录信息（data、smsData.login_data、otherData 中不为空的那个），
	 * 通知服务器让其它设备下线，成功后像直接登录一样跳转并关闭登录页。
	 */
	public LoginDialog(final Activity act, String title, BaseLoginBean data,
			final SMSLoginBean.SMSLoginResultBean smsData, BaseLoginBean otherData, final int type,
			final String talsalio, final String meFragmentCode) {
		this(act, title, "取消", "强制下线");
		// Takes the first non-null source in order data, smsData.login_data, otherData; for
		// example, with data null and smsData set, the SMS result's login_data is the one saved.
		final BaseLoginBean bean = data != null ? data : smsData != null ? smsData.login_data : otherData;
		// Cancel needs no work of its own because the click handler has already dismissed the
		// dialog.
		setOnClickListenerLeft(new OnClickListenerLeft() {
			@Override
			public void mCallbackLeft() {
			}
		});
		setOnClickListenerRight(new OnClickListenerRight() {
			@Override
			public void mCallbackRight() {
				// The login info is stored before the request is sent, so it stays stored even
				// when the request fails.
				UserUtils.setLoginUserInfo(act, bean);
				new HttpHelper(act).send(GlobalConstants.LOGOUTOTHER, null, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// smsData.login_type is read only when type is 2, so SMS logins must pass
						// a non-null smsData; an SMS registration opens the user information
						// screen, passing talsalio and meFragmentCode through.
						if (type == 2 && "register".equals(smsData.login_type)) {
							Intent intent = new Intent(act, UserInformationActivity_AS.class);
							intent.putExtra("talsalio", talsalio);
							intent.putExtra("meFragmentCode", meFragmentCode);
							act.startActivity(intent);
						} else if (type == 2 && !"fanhui".equals(talsalio)) {
							// Other SMS logins open MainActivity with code "1" unless talsalio is
							// "fanhui"; any other type opens nothing and only finishes.
							act.startActivity(new Intent(act, MainActivity.class).putExtra("code", "1"));
						}
						// Every successful response finishes the calling Activity, closing the
						// login page.
						act.finish();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// On failure only a toast is shown; the dialog has already been dismissed.
						ToastUtilis.showToast(act, act.getString(R.string.network_error));
					}
				});
			}
		});
	}

	/**
	 * 第三方登录页用，同上。
	 */
	public LoginDialog(Activity act, boolean isTencent, String title, BaseLoginBean data,
			SMSLoginBean.SMSLoginResultBean smsData, BaseLoginBean otherData, int type,
			String talsalio, String meFragmentCode) {
		// Delegates to the login constructor above with the same title, login data, type and
		// navigation arguments.
		this(act, title, data, smsData, otherData, type, talsalio, meFragmentCode);
	}

	public void show() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		act.addContentView(bg, params);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DPvsPX.dip2px(act, 300), FrameLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		act.addContentView(body, params1);

		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alpha);
		TranslateAnimation trans = new TranslateAnimation(0, 0, -200, 0);
		trans.setDuration(300);
		set.addAnimation(trans);
		bg.startAnimation(alpha);
		body.startAnimation(set);
	}

	public void dismiss() {
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		bg.startAnimation(alpha);
		body.startAnimation(alpha);
		// Removal after 350 ms lets the 300 ms fade-out finish; isShow() stays true in the
		// meantime.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(bg);
				parent.removeView(body);
			}
		}, 350);
	}

	public boolean isShow() {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View view2 = parent.getChildAt(i);
			if (view2 == bg || view2 == body) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}
	
	private android.view.View.OnClickListener l = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.left_remind_textview:
				dismiss();
				// The callbacks are called without a null check and the four-argument constructor
				// leaves them unset, so callers using it must set both listeners.
				mylistenerLeft.mCallbackLeft();
				break;
			case R.id.right_remind_textview:
				dismiss();
				mylistenerRight.mCallbackRight();
				break;
			default:
				break;
			}
		}
	};
	public interface OnClickListenerLeft {
		public void mCallbackLeft();
	}
	public interface OnClickListenerRight {
		public void mCallbackRight();
	}
	public void setOnClickListenerLeft(OnClickListenerLeft listener){
		mylistenerLeft = listener;
	}
	public void setOnClickListenerRight(OnClickListenerRight listener){
		mylistenerRight = listener;
	}
	
}
