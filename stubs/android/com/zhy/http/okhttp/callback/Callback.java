// Stand-in (working) for okhttputils' Callback: parses the reply off the main thread; results arrive on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * 在后台线程中把回应解析为结果
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * 主线程，progress为0..1
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
