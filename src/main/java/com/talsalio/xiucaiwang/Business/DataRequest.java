/*
 * Sends a request with optional form parameters through HttpHelper and reports the outcome
 * asynchronously through a ResponseInterface. On success the raw response body is handed over. On
 * failure a network-error toast is shown and the callback receives false with a null result.
 */
package com.talsalio.xiucaiwang.business;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataRequest {


	/**
	 * 请求数据
	 */
	public static void dataRequest(final Context context, String url, HashMap map, final ResponseInterface responeIF){
		HttpHelper http = new HttpHelper(context);
		RequestParams params = new RequestParams();
		// Each key and value is cast to String, so a map holding any other type throws
		// ClassCastException here.
		if(map!=null){
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				params.addBodyParameter(key,value);
			}
		}else{
			// A null map sends no parameters object at all rather than an empty one.
			params = null;
		}
		http.send(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				responeIF.respondDate(true,responseInfo.result);
			}
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtilis.showToast(context, context.getString(R.string.network_error));
				responeIF.respondDate(false,null);
			}
		});

	}





}
