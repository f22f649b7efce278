// Stand-in (working) for xUtils 2 BitmapUtils: loads the URL image with OkHttp + BitmapFactory and, on the main
// thread, sets it into the ImageView or hands it to the BitmapLoadCallBack.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {

    // 每个视图最后一次请求的地址（只在主线程读写）：复用的列表行只显示最新的图
    private static final Map<View, String> LATEST = new WeakHashMap<>();

    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    /**
     * The Context is ignored in this stub, which keeps no memory or disk cache, so each display
     * call downloads and decodes the image again; xUtils' BitmapUtils caches bitmaps in memory and
     * on disk.
     */
    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        LATEST.put(container, uri);
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(uri).build();
        } catch (RuntimeException e) {
            // 地址为空或不合法
            deliver(handler, container, uri, null, callBack);
            return;
        }
        HttpUtils.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, container, uri, null, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful()) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    response.close();
                }
                deliver(handler, container, uri, bitmap, callBack);
            }
        });
    }

    private <T extends View> void deliver(Handler handler, final T container, final String uri, final Bitmap bitmap,
                                          final BitmapLoadCallBack<T> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!String.valueOf(uri).equals(String.valueOf(LATEST.get(container)))) {
                    return;
                }
                if (bitmap == null) {
                    if (callBack != null) {
                        callBack.onLoadFailed(container, uri, null);
                    }
                } else if (callBack != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                } else if (container instanceof ImageView) {
                    ((ImageView) container).setImageBitmap(bitmap);
                }
            }
        });
    }
}
