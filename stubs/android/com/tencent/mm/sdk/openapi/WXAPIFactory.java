// Stand-in (plain, billing) for the old WeChat SDK's WXAPIFactory: hands out an IWXAPI through which no order
// can be paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registered;

            // 有微信客户端，也支持支付：支付请求能送出
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && !id.isEmpty();
            }

            // 收下本应用的支付请求，但付款从不完成：不回调支付成功，订单保持未付
            @Override
            public boolean sendReq(PayReq req) {
                return registered != null && registered.equals(req.appId) && req.prepayId != null;
            }
        };
    }
}
