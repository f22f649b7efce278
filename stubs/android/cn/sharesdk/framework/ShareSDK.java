// Stand-in (plain) for ShareSDK's ShareSDK: hands out the QQ / Wechat / WechatMoments platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    /**
     * 其它名字（如QZone）返回null
     */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(sContext);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(sContext);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(sContext);
        }
        return null;
    }
}
