/*
 * Posts through one HttpUtils per helper. Before each send it appends the common fields to the
 * caller's RequestParams.
 */
package com.talsalio.xiucaiwang.utils;

import android.content.Context;
import android.os.Build;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.tool.GetVersionData;

/**
 * 旧版网络请求：xUtils表单POST（带文件时为multipart），回调在主线程；
 * 和tool.GetData一样自动加上token、os、device_name、os_ver、app_ver
 */
public class HttpHelper {

    private Context context;
    private HttpUtils httpUtils = new HttpUtils();

    public HttpHelper(Context context) {
        this.context = context;
    }

    public HttpHelper() {
        this(MyApplication.getInstance());
    }

    public void send(String url, RequestParams params, RequestCallBack<String> callBack) {
        // A null params gets a new object so the common fields can still be added; a non-null one
        // is changed in place.
        if (params == null) {
            params = new RequestParams();
        }
        // Sends an empty token when none is stored.
        params.addBodyParameter("token", UIUtils.getString(context, "token", ""));
        params.addBodyParameter("os", "Android");
        params.addBodyParameter("device_name", Build.MODEL);
        params.addBodyParameter("os_ver", Build.VERSION.RELEASE);
        // Sends the version code, not the name, looked up again on each send.
        params.addBodyParameter("app_ver", String.valueOf(new GetVersionData(context).getVersionCode()));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }
}
