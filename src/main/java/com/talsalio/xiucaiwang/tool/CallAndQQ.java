/*
 * Opens customer-service contact: the dialer with the service phone filled in, or a QQ chat with
 * the service QQ number. If no installed app handles the intent, it shows a toast instead of
 * throwing.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsalio.xiucaiwang.Business.UserData;

/**
 * 客服：拨打客服电话、打开客服QQ对话
 */
public class CallAndQQ {

    public static void mCall(Context context) {
        try {
            // ACTION_DIAL only fills in the number and the user still presses call, so no call
            // permission is needed.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserData.getServicePhone())));
        } catch (ActivityNotFoundException e) {
            ToastUtilis.showToast("无法拨打电话");
        }
    }

    public static void mQQ(Context context) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + UserData.getServiceQQ();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtilis.showToast("请先安装QQ");
        }
    }
}
