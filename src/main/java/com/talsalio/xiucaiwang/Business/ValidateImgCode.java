/*
 * Posts the phone number, request type and the user's image code answer with its id, then reports
 * acceptance to a static listener. That listener must be set through setOnValidateListener before
 * the response arrives, as it is used without a check. A network failure shows a toast and never
 * calls the listener.
 */
package com.talsalio.xiucaiwang.business;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.GgetSmsValidateCodeTwo;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

/**
 * 验证图片验证码的有效性
 */
public class ValidateImgCode {
	/**
	 * Shared across all calls; each new registration replaces the previous listener.
	 */
	private static OnValidateListener mListener;

	public static void validateImgCode(final Context context, String phone,String type,String img_valid_id,String img_valid_code){
		HttpHelper http = new HttpHelper(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone",phone);
		params.addBodyParameter("type", type);
		params.addBodyParameter("img_valid_id",img_valid_id);
		params.addBodyParameter("img_valid_code", img_valid_code);
		// The success toast reads as SMS sent, so this endpoint both checks the image code and
		// triggers the SMS.
		http.send(GlobalConstants.GETSMSVALIDATECODE2, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				GgetSmsValidateCodeTwo getSMSCodeBean = (GgetSmsValidateCodeTwo) ToAnalyzeJson.CheckResult(context,jsonString,GgetSmsValidateCodeTwo.class);
				// Null means the response could not be parsed, reported as false with no toast
				// from this code.
				if (getSMSCodeBean != null) {
					// Status 0 means accepted; any other status shows the server's message text.
					if (0 == getSMSCodeBean.status) {
						mListener.onvalidate(true);
						ToastUtilis.showToast(context, context.getString(R.string.duanxinfasongchenggong));
					} else {
						mListener.onvalidate(false);
						ToastUtilis.showToast(context, getSMSCodeBean.message);
					}
				} else {
					mListener.onvalidate(false);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtilis.showToast(context, context.getString(R.string.network_error));
			}
		});
	}


	public static void setOnValidateListener(OnValidateListener listener){
		mListener = listener;
	}


	public interface OnValidateListener{
		 void onvalidate(boolean isValidate);
	}
}
