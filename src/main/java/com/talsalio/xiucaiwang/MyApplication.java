/*
 * Application subclass that stores itself as a static instance in onCreate and then starts the
 * analytics, sharing and video SDKs in that order.
 */
package com.talsalio.xiucaiwang;

import android.app.Application;

import com.talsalio.xiucaiwang.video.GetPolayKey;
import com.umeng.commonsdk.UMConfigure;

import cn.sharesdk.framework.ShareSDK;

/**
 * 应用入口：保存全局实例，初始化统计、分享和Polyv视频SDK
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls, so code that runs during them can already reach
        // getInstance.
        instance = this;
        //友盟统计与推送，AppKey和渠道取自清单的meta-data
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        //分享与第三方登录
        ShareSDK.initSDK(this);
        //Polyv视频：下载目录
        GetPolayKey.settingPolayKey(this);
    }
}
