// Stand-in (plain, billing) for the old WeChat SDK's IWXAPI: the calls Cashier_AC makes for WeChat Pay.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
