package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.talsalio.xiucaiwang.server.Accounts.REFUSED;
import static com.talsalio.xiucaiwang.server.Accounts.UNKNOWN;
import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;

/**
 * The older line's account screens: finding an account by phone or e-mail, a new password by SMS code, a
 * changed password, the SMS code for binding a phone, the contact way, the WeChat share (recorded; it grants
 * no VIP, as no user is one) and course codes (none is valid). Its profile screens also read the work years,
 * which GETUSERINFO carries here beside the running line's fields.
 */
final class Legacy {

    private Legacy() {
    }

    /** Name, phone and e-mail of the account; empty for no user. */
    private static JsonObject contactWay(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"username", "cellphone", "email"}) {
            out.addProperty(key.equals("cellphone") ? "phone" : key, user == null ? "" : user.get(key).getAsString());
        }
        return out;
    }

    static void register(CourseServer s) {
        // 找回账号：按手机号或邮箱查出账号
        s.on("/app/account/getusername/", r -> {
            boolean byPhone = "phone".equals(r.param("type"));
            String account = r.param(byPhone ? "phone" : "email");
            JsonObject u = s.user(account);
            if (u == null || !account.equals(u.get(byPhone ? "cellphone" : "email").getAsString())) {
                return fail(UNKNOWN, byPhone ? "该手机号未注册" : "该邮箱未注册");
            }
            return ok(contactWay(u));
        });
        // 凭短信验证码设新密码
        s.on("/app/account/setpasswordbyphone/", r -> {
            JsonObject u = s.user(r.param("phone"));
            if (u == null) return fail(UNKNOWN, "该手机号未注册");
            if (!Accounts.smsCodeRight(s, r.param("phone"), r.param("valid_code"))) {
                return fail(Accounts.WRONG_CODE, "验证码错误");
            }
            u.addProperty("password", r.param("newpassword"));
            return ok(new JsonPrimitive("true"));
        });
        s.on("/app/account/changepwd/", r -> {
            if (r.user == null) return notSignedIn();
            if (!r.param("password").equals(r.user.get("password").getAsString())) {
                return fail(Accounts.WRONG_PASSWORD, "原密码错误");
            }
            r.user.addProperty("password", r.param("newpassword"));
            return ok(new JsonPrimitive("true"));
        });
        // 绑定手机的短信验证码，不用图片验证码
        s.on("/app/getsmsvalidatecode/", r -> {
            if (!r.param("phone").matches("1[0-9]{10}")) return fail(Accounts.BAD_PHONE, "手机号格式不正确,请重新输入");
            Accounts.sendSms(s, r.param("phone"));
            return ok(new JsonPrimitive("短信已发送"));
        });
        s.on("/app/account/getcontactway/", r -> ok(contactWay(r.user)));
        s.on("/app/task/checkwechatshare/", r -> r.user == null ? notSignedIn()
                : ok(new JsonPrimitive(r.user.has("wechat_shared"))));
        // 分享记下，但不送会员
        s.on("/app/task/wechatshare/", r -> {
            if (r.user == null) return notSignedIn();
            r.user.addProperty("wechat_shared", true);
            return fail(REFUSED, "分享已记录，分享不赠送会员");
        });
        s.on("/app/course/purchasebycode/", r -> {
            if (r.user == null) return notSignedIn();
            if (Home.find(s.data().getAsJsonArray("courses"), r.param("course_id")) == null) {
                return fail(UNKNOWN, "课程不存在");
            }
            return fail(REFUSED, "兑换码无效");
        });
    }
}
