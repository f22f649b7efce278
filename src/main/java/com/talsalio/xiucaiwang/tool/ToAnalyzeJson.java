/*
 * Turns a JSON reply into a caller-chosen class after checking its status field through
 * CommonResult, toasting messages for known failure codes and returning null when the reply is
 * rejected or malformed.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talsalio.xiucaiwang.domain.CommonResult;

public class ToAnalyzeJson {
    /**
     * 旧版的调用方式，日志标记取调用者的类名
     */
    public static Object CheckResult(Context context, String json, Class bena) {
        // Uses the context's simple class name where the other overload logs the URL.
        return CheckResult(json, bena, context.getClass().getSimpleName());
    }

    public static Object CheckResult(String json, Class bena,String URL) {
        try {
            Gson gson = new Gson();
            // A first pass reads only the status; a null or empty json yields null here, and the
            // method then returns null.
            CommonResult commonResult = gson.fromJson(json, CommonResult.class);
            if (commonResult != null) {
                // Status 0 and the codes 1009, 1016, 1017, 1020 and 1022 are parsed into bena;
                // other codes, including the toasted ones, return null.
                if (commonResult.getStatus() == 0) {
                    return gson.fromJson(json, bena);
                } else {
                    if (commonResult.getStatus() == 1006) {
                        ToastUtilis.showToast("该账号已被注册");
                    } else if (commonResult.getStatus() == 1002) {
                        ToastUtilis.showToast("用户名或者密码错误");
                    } else if (commonResult.getStatus() == 1003) {
                        ToastUtilis.showToast("手机号格式不正确,请重新输入");
                    } else if (commonResult.getStatus() == 1004) {
                        ToastUtilis.showToast("短信发送失败，请稍后重试");
                    } else if (commonResult.getStatus() == 1005) {
                        ToastUtilis.showToast("您24小时内允许发送短信的条数已满");
                    } else if (commonResult.getStatus() ==1006 ) {
                        ToastUtilis.showToast("账号已经存在");
                    } else if (commonResult.getStatus() == 1007) {
                        ToastUtilis.showToast("验证码错误");
                    } else if (commonResult.getStatus() == 1009) {
                        return gson.fromJson(json, bena);
                    } else if (commonResult.getStatus() == 1016) {
                        return gson.fromJson(json, bena);
                    } else if (commonResult.getStatus() == 1017) {
                        return gson.fromJson(json, bena);
                    } else if (commonResult.getStatus() == 1020) {
                        return gson.fromJson(json, bena);
                    } else if (commonResult.getStatus() == 1022) {
                        return gson.fromJson(json, bena);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught; the log pairs the raw json with the URL or class
            // name to find the failing call.
            Log.e("test", "Json解析异常：" + json+"&&&"+URL);
        }
        return null;
    }
}
