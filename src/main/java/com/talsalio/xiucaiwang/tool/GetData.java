/*
 * Sends form POST requests and a file upload through OkHttpUtils, each carrying the user token and
 * device fields, and hands successful replies to EventBus instead of returning them. The three
 * getNetWorkData overloads differ only in what they post: an array of URL, the parsed object from
 * ToAnalyzeJson.CheckResult and the caller's code; the same plus a type; or the URL, the parsed
 * object and the raw response. Subscribers must tell these events apart by array length and by the
 * URL in the first slot. Failed requests are only logged, so no event is posted for them.
 */
package com.talsalio.xiucaiwang.tool;

import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取数据的工具，通过EventBus统一处理
 */

public class GetData<T> {

    /**
     * Posts to url with the caller's pairs followed by the common fields; on success the event is
     * {url, parsed result, code}, and the parsed result is null when CheckResult rejects the
     * reply.
     */
    public void getNetWorkData(final Class bean, final String url, ArrayMap<String, String> map, final String code) {
        PostFormBuilder pfb = OkHttpUtils.post().url(url);
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                pfb.addParams(map.keyAt(i), map.valueAt(i));
            }
        }
        // These five fields are added to every request after the caller's own pairs; a null map
        // just sends them alone.
        pfb.addParams("token", UserData.getToken());
        pfb.addParams("os", "Android");
        pfb.addParams("device_name", Build.MODEL);
        pfb.addParams("os_ver", Build.VERSION.RELEASE);
        pfb.addParams("app_ver", String.valueOf(new GetVersionData(MyApplication.getInstance()).getVersionCode()));
        // Connect, read and write timeouts are each 50000 ms, that is 50 seconds.
        pfb.tag(url)
                .build()
                .connTimeOut(50000)
                .readTimeOut(50000)
                .writeTimeOut(50000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors, timeouts included, only log, so a caller waiting for an event
                        // sees nothing.
                        Log.e("test", url + "数据获取异常：" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EventBus.getDefault().post(new Object[]{url, ToAnalyzeJson.CheckResult(response, bean, url), code});
                    }
                });
    }
    /**
     * Same request as the first overload; the posted array gains a fourth slot holding type, so it
     * has length 4.
     */
    public void getNetWorkData(final Class bean, final String url, ArrayMap<String, String> map, final String code, final String type) {
        PostFormBuilder pfb = OkHttpUtils.post().url(url);
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                pfb.addParams(map.keyAt(i), map.valueAt(i));
            }
        }
        pfb.addParams("token", UserData.getToken());
        pfb.addParams("os", "Android");
        pfb.addParams("device_name", Build.MODEL);
        pfb.addParams("os_ver", Build.VERSION.RELEASE);
        pfb.addParams("app_ver", String.valueOf(new GetVersionData(MyApplication.getInstance()).getVersionCode()));
        pfb.tag(url)
                .build()
                .connTimeOut(50000)
                .readTimeOut(50000)
                .writeTimeOut(50000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("test", url + "数据获取异常：" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EventBus.getDefault().post(new Object[]{url, ToAnalyzeJson.CheckResult(response, bean, url), code,type});
                    }
                });
    }
    /**
     * Without a code, the event is {url, parsed result, raw response string}; a null bean still
     * sends the request but posts nothing.
     */
    public void getNetWorkData(final Class bean, final String url, ArrayMap<String, String> map) {
        PostFormBuilder pfb = OkHttpUtils.post().url(url);
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                pfb.addParams(map.keyAt(i), map.valueAt(i));
            }
        }
        pfb.addParams("token", UserData.getToken());
        pfb.addParams("os", "Android");
        pfb.addParams("device_name", Build.MODEL);
        pfb.addParams("os_ver", Build.VERSION.RELEASE);
        pfb.addParams("app_ver", String.valueOf(new GetVersionData(MyApplication.getInstance()).getVersionCode()));
        pfb.tag(url)
                .build()
                .connTimeOut(50000)
                .readTimeOut(50000)
                .writeTimeOut(50000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("test", url + "数据获取异常：" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (bean != null) {
                            EventBus.getDefault().post(new Object[]{url, ToAnalyzeJson.CheckResult(response, bean, url), response});
                        }
                    }
                });
    }

    /**
     * Uploads the file at fileUri as multipart field parameterName under the given file name, with
     * the common fields as form params.
     */
    public void uploadFile(String parameterName, String fileName, String fileUri, final String uploadURL) {
        File file = new File(fileUri);
        Map<String, String> params = new HashMap<>();
        params.put("token", UserData.getToken());
        params.put("os", "Android");
        params.put("device_name", Build.MODEL);
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("app_ver", String.valueOf(new GetVersionData(MyApplication.getInstance()).getVersionCode()));
        PostFormBuilder ppb = (PostFormBuilder) OkHttpUtils.post().addFile(parameterName, fileName, file);
        ppb.url(uploadURL).params(params).build()
                .connTimeOut(50000)
                .readTimeOut(50000)
                .writeTimeOut(50000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("test", uploadURL + "数据获取异常：" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Posts the bare response String, not an array, so subscribers for uploads
                        // differ from the getNetWorkData ones.
                        EventBus.getDefault().post(response);
                    }
                });
    }
}
