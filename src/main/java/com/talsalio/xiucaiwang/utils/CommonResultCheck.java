/*
 * Parses a server reply with Gson and returns true only for status 0. Otherwise it shows the
 * server's message, or a generic retry message when the JSON is empty or malformed.
 */
package com.talsalio.xiucaiwang.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

/**
 * 检查服务器返回的通用json：status为0才算成功，否则提示服务器的message
 */
public class CommonResultCheck {

    public static boolean CheckResult(Context context, String json) {
        try {
            CommonResult result = new Gson().fromJson(json, CommonResult.class);
            if (result != null) {
                if (result.getStatus() == 0) {
                    return true;
                }
                ToastUtilis.showToast(context, result.getMessage());
                return false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached when Gson returns null for null or empty input and after a syntax error.
        ToastUtilis.showToast(context, "数据异常，请稍后重试");
        return false;
    }
}
