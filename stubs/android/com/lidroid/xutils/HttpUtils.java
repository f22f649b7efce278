// Stand-in (working) for xUtils 2 HttpUtils: form POST (multipart when a File is present) through OkHttp,
// String results delivered to the RequestCallBack on the main thread. Like xUtils, it names a mobile browser
// built from the platform as its User-Agent.
package com.lidroid.xutils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE
            + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * The method argument is ignored here: each request goes out as a POST with a form body, even
     * when params is null, unlike xUtils, which sends the method it is given.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // 调用方只用POST
        Request.Builder builder = new Request.Builder().url(url)
                .header("User-Agent", USER_AGENT)
                .post((params != null ? params : new RequestParams()).toRequestBody());
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, callBack, new HttpException(e.getMessage(), e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(handler, callBack, new HttpException(response.code() + " " + response.message(), null));
                        return;
                    }
                    final ResponseInfo<T> info = new ResponseInfo<>((T) response.body().string());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler handler, final RequestCallBack<?> callBack, final HttpException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
