// Stand-in (plain) for OnekeyShare: show() shares to the platform set (QQ when none is set) with no UI: on the main
// thread it puts what was set on it (the image path) into the share content, lets the ShareContentCustomizeCallback
// fill the rest, then calls the callback's onComplete with that content.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
                if (imagePath != null) {
                    params.setImagePath(imagePath);
                }
                if (customizeCallback != null) {
                    customizeCallback.onShare(plat, params);
                }
                if (callback != null) {
                    // 分享结果里带上分享的内容
                    callback.onComplete(plat, Platform.ACTION_SHARE, params.toMap());
                }
            }
        });
    }
}
