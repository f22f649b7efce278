package com.talsalio.xiucaiwang.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

/**
 * 检查服务器返回的通用json：能解析出status才算有效，status由调用者自己判断
 */
public class CommonResultCheck {

    public static boolean CheckResult(Context context, String json) {
        try {
            if (new Gson().fromJson(json, CommonResult.class) != null) {
                return true;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        ToastUtilis.showToast(context, "数据异常，请稍后重试");
        return false;
    }
}
