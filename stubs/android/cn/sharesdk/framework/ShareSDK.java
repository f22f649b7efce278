// Stand-in (plain) for ShareSDK's ShareSDK: hands out the QQ / Wechat / WechatMoments platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /**
     * This does nothing in this stub, unlike ShareSDK, which sets itself up here before platforms
     * are used.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /**
     * 平台不用Context；其它名字（如QZone）返回null
     */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(null);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(null);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(null);
        }
        return null;
    }
}
