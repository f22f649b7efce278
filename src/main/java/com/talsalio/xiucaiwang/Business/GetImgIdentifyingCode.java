/*
 * Fetches an image verification code and passes its id and image string to a listener held in a
 * static field. setOnGetImgValidateListener must be called before the response arrives, because
 * the success callback uses mListener without a check.
 */
package com.talsalio.xiucaiwang.business;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.GetImgValidateCodeBean;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

/**
 * 获取验证码
 */
public class GetImgIdentifyingCode {
	/**
	 * Shared by all calls, so setting a new listener replaces the previous one for every pending
	 * request.
	 */
	private static OnGetImgValidateListener mListener;
	public static void getImgIdentifyingCode(final Context context, String url){
		HttpHelper http = new HttpHelper(context);
		http.send(url,null,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				// The parsed bean and its data field are read without null checks.
				GetImgValidateCodeBean getImgValidateCodeBean = (GetImgValidateCodeBean) ToAnalyzeJson.CheckResult(context,jsonString,GetImgValidateCodeBean.class);
				String validateCodeId = getImgValidateCodeBean.data.valid_id;
				String validateCodeImg = getImgValidateCodeBean.data.valid_img;
				mListener.onGetvalidate(validateCodeId,validateCodeImg);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure only a toast is shown and the listener is never called.
				ToastUtilis.showToast(context, context.getString(R.string.network_error));
			}
		});
	}


	public static void setOnGetImgValidateListener(OnGetImgValidateListener listener){
		mListener = listener;
	}


	public interface OnGetImgValidateListener{
		void onGetvalidate(String validateCodeId,String validateCodeImg);
	}



}
