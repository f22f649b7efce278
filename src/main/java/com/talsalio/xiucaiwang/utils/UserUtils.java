/*
 * Copies the login response fields into preferences through UIUtils, one key per field, and reads
 * VIP status back from those same preferences.
 */
package com.talsalio.xiucaiwang.utils;

import android.content.Context;

import com.talsalio.xiucaiwang.domain.BaseLoginBean;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;

/**
 * 旧版登录信息：登录成功后存入本地（is_vip、is_activate按int存）
 */
public class UserUtils {

    public static void setLoginUserInfo(Context context, BaseLoginBean data) {
        UIUtils.putString(context, "token", data.token);
        UIUtils.putString(context, "username", data.username);
        UIUtils.putString(context, "avatar", data.avatar);
        // The play key is stored under the key poalyKEY, which is the name other code must read it
        // by.
        UIUtils.putString(context, "poalyKEY", data.play_key);
        UIUtils.putString(context, "vipExpireTime", data.vip_expire_time);
        UIUtils.putInt(context, "is_vip", data.is_vip);
        UIUtils.putInt(context, "is_activate", data.is_activate);
    }

    /**
     * 新版按String存is_vip（"1"为会员），两种存法都认
     */
    public static boolean getIsVip(Context context) {
        // Only the exact string "1" counts as VIP; a missing value falls back to "" and reads as
        // not VIP.
        return "1".equals(MySharedPreferences.getString("is_vip", ""));
    }
}
