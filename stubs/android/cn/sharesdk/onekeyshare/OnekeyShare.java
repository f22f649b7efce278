// Stand-in (plain) for OnekeyShare: show() shares to the platform set (QQ when none is set) with no UI: on the main
// thread it lets the ShareContentCustomizeCallback fill the content, then calls the callback's onComplete.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class OnekeyShare {

    private String platform;
    private String imagePath;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform plat = ShareSDK.getPlatform(platform != null ? platform : QQ.NAME);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams params = new Platform.ShareParams();
                if (customizeCallback != null) {
                    customizeCallback.onShare(plat, params);
                }
                if (callback != null) {
                    // 分享结果里带上分享的内容
                    HashMap<String, Object> res = params.toMap();
                    res.put("imagePath", imagePath);
                    callback.onComplete(plat, Platform.ACTION_SHARE, res);
                }
            }
        });
    }
}
