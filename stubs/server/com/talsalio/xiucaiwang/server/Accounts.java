/*
 * Registers the account endpoints on the shared CourseServer, keeping their state in its maps:
 * image codes by id, SMS codes by phone, phones that passed the code check, uploads and user
 * records. Registration by phone needs an image code first; getsmsvalidatecode2 uses it up on
 * success, and smsCodeRight then uses up the SMS code. A password reset goes
 * member-postVerificationCode, then member-checkValidateCode, which marks the phone, then
 * member-editPassword, which clears the mark. Each sign-in opens a new session through signIn,
 * whose is_other_login tells whether the account already held an open token. Third-party
 * identities sit in each user's bindings object, keyed by type.
 */
package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;

/**
 * Accounts: image and SMS codes, registration, sign-in by password, SMS code, QQ or WeChat, binding a phone,
 * passwords, the profile and avatar, sign-out and feedback. There is no SMS service: a code is kept per phone
 * and written to the stand-in's log.
 */
final class Accounts {

    static final int WRONG_PASSWORD = 1002;
    static final int BAD_PHONE = 1003;
    static final int TAKEN = 1006;
    static final int WRONG_CODE = 1007;
    static final int UNKNOWN = 1008;
    static final int REFUSED = 1010;
    static final int PHONE_OF_OTHER = 1020;

    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) out.append(RANDOM.nextInt(10));
        return out.toString();
    }

    /** The login data the sign-in screens store; is_other_login tells of a session still open elsewhere. */
    static JsonObject signIn(CourseServer s, JsonObject user) {
        boolean elsewhere = s.signedIn(user);
        return loginData(user, s.openSession(user), elsewhere);
    }

    static JsonObject loginData(JsonObject user, String token, boolean elsewhere) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"member_id", "username", "cellphone", "email", "avatar", "is_vip",
                "is_activate", "vip_expire_time"}) {
            out.add(key, user.get(key));
        }
        out.addProperty("token", token);
        out.addProperty("is_other_login", elsewhere ? 1 : 0);
        return out;
    }

    static JsonObject newUser(CourseServer s, String phone, String password, String name, String source) {
        int id = 0;
        for (String memberId : s.users().keySet()) id = Math.max(id, Integer.parseInt(memberId));
        JsonObject u = new JsonObject();
        u.addProperty("member_id", String.valueOf(id + 1));
        u.addProperty("cellphone", phone);
        u.addProperty("password", password);
        u.addProperty("username", name);
        for (String key : new String[]{"email", "avatar", "company", "position", "vip_expire_time", "business"}) {
            u.addProperty(key, "");
        }
        u.addProperty("gender", "1");
        u.addProperty("is_vip", "0");
        // 有手机号的账号才算激活（第三方登录开的账号绑定手机后激活）
        u.addProperty("is_activate", phone.isEmpty() ? 0 : 1);
        u.addProperty("source", source);
        u.add("reserved_lives", new JsonArray());
        JsonObject study = new JsonObject();
        study.add("series", new JsonArray());
        u.add("study", study);
        u.add("focus_cate", new JsonArray());
        u.add("bindings", new JsonObject());
        s.users().put(u.get("member_id").getAsString(), u);
        return u;
    }

    static void sendSms(CourseServer s, String phone) {
        String code = digits(6);
        s.smsCodes.put(phone, code);
        System.out.println("[course server] SMS code for " + phone + ": " + code);
    }

    /** Whether this is the code last sent to the phone; a right code is used up. */
    static boolean smsCodeRight(CourseServer s, String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) return false;
        s.smsCodes.remove(phone);
        return true;
    }

    /** A list the stand-in keeps, e.g. the feedback and the password mails it was asked to send. */
    static JsonArray kept(CourseServer s, String name) {
        if (!s.data().has(name)) s.data().add(name, new JsonArray());
        return s.data().getAsJsonArray(name);
    }

    static void register(CourseServer s) {
        s.on("/app/getimgvalidatecode/", r -> {
            String id = UUID.randomUUID().toString();
            String code = digits(4);
            s.imageCodes.put(id, code);
            JsonObject out = new JsonObject();
            out.addProperty("valid_id", id);
            out.addProperty("valid_img", Base64.getEncoder().encodeToString(Png.digits(code)));
            return ok(out);
        });
        // 短信验证码：先核对图片验证码，注册时手机号不能已被注册
        s.on("/app/getsmsvalidatecode2/", r -> {
            String phone = r.param("phone");
            if (!phone.matches("1[0-9]{10}")) return fail(BAD_PHONE, "手机号格式不正确,请重新输入");
            if (!r.param("img_valid_code").equals(s.imageCodes.get(r.param("img_valid_id")))) {
                return fail(WRONG_CODE, "图片验证码错误");
            }
            if ("reg".equals(r.param("type")) && s.user(phone) != null) return fail(TAKEN, "该账号已被注册");
            s.imageCodes.remove(r.param("img_valid_id"));
            sendSms(s, phone);
            return ok(new JsonPrimitive("短信已发送"));
        });
        s.on("/app/account/member-postVerificationCode/", r -> {
            if (s.user(r.param("contactInfo")) == null) return fail(UNKNOWN, "该手机号未注册");
            sendSms(s, r.param("contactInfo"));
            return ok(new JsonPrimitive("短信已发送"));
        });
        s.on("/app/account/member-checkValidateCode/", r -> {
            if (!smsCodeRight(s, r.param("contactInfo"), r.param("validCode"))) return fail(WRONG_CODE, "验证码错误");
            s.verifiedPhones.add(r.param("contactInfo"));
            return ok(new JsonPrimitive("true"));
        });
        // 设置新密码：手机号须先通过验证码核对，一次核对改一次
        s.on("/app/account/member-editPassword/", r -> {
            if (!s.verifiedPhones.contains(r.param("contactInfo"))) return fail(WRONG_CODE, "请先验证手机号");
            if (!r.param("password").equals(r.param("password2"))) return fail(REFUSED, "两次输入的密码不一致");
            s.verifiedPhones.remove(r.param("contactInfo"));
            s.user(r.param("contactInfo")).addProperty("password", r.param("password"));
            return ok(new JsonPrimitive("true"));
        });
        s.on("/app/account/setpasswordbyemail/", r -> {
            JsonObject u = s.user(r.param("email"));
            if (u == null || !r.param("email").equals(u.get("email").getAsString())) {
                return fail(UNKNOWN, "该邮箱未注册");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("to", r.param("email"));
            mail.add("member_id", u.get("member_id"));
            kept(s, "mails").add(mail);
            return ok(new JsonPrimitive("true"));
        });
        s.on("/app/account/check/", r -> s.user(r.param("account")) == null
                ? ok(new JsonPrimitive(false)) : fail(TAKEN, "该账号已被注册"));
        s.on("/app/account/register/", r -> {
            if (s.user(r.param("account")) != null) return fail(TAKEN, "该账号已被注册");
            if (!smsCodeRight(s, r.param("account"), r.param("valid_code"))) return fail(WRONG_CODE, "验证码错误");
            String name = r.param("username").isEmpty() ? r.param("account") : r.param("username");
            JsonObject u = newUser(s, r.param("account"), r.param("password"), name, r.param("source"));
            return ok(signIn(s, u));
        });
        s.on("/app/account/login/", r -> {
            JsonObject u = s.user(r.param("account"));
            if (u == null || !r.param("password").equals(u.get("password").getAsString())) {
                return fail(WRONG_PASSWORD, "用户名或者密码错误");
            }
            return ok(signIn(s, u));
        });
        // 短信登录：新手机号直接注册
        s.on("/app/account/smslogin/", r -> {
            String phone = r.param("phone");
            if (!smsCodeRight(s, phone, r.param("valid_code"))) return fail(WRONG_CODE, "验证码错误");
            JsonObject u = s.user(phone);
            JsonObject out = new JsonObject();
            out.addProperty("login_type", u == null ? "register" : "login");
            if (u == null) u = newUser(s, phone, "", phone, r.param("source"));
            out.add("login_data", signIn(s, u));
            return ok(out);
        });
        s.on("/app/account/checkbind/", r -> {
            JsonObject u = boundTo(s, r.param("type"), r.param("openid"));
            return u == null ? fail(UNKNOWN, "该第三方账号未绑定") : ok(signIn(s, u));
        });
        // 绑定第三方账号：账号为空时用第三方的昵称和头像开一个没有手机号的新账号
        s.on("/app/account/bind/", r -> {
            JsonObject param = new JsonParser().parse(r.param("param")).getAsJsonObject();
            String openid = text(param, "openid");
            if (openid.isEmpty()) return fail(REFUSED, "缺少第三方账号");
            JsonObject u = boundTo(s, r.param("type"), openid);
            if (u == null && !r.param("account").isEmpty()) {
                u = s.user(r.param("account"));
                if (u == null || !r.param("password").equals(u.get("password").getAsString())) {
                    return fail(WRONG_PASSWORD, "用户名或者密码错误");
                }
            } else if (u == null) {
                u = newUser(s, "", "", text(param, "nickname"), r.param("source"));
                String icon = text(param, "qq".equals(r.param("type")) ? "figureurl_qq_2" : "headimgurl");
                String gender = text(param, "qq".equals(r.param("type")) ? "gender" : "sex");
                u.addProperty("avatar", icon);
                u.addProperty("gender", gender.equals("男") || gender.equals("1") ? "1" : "0");
            }
            u.getAsJsonObject("bindings").addProperty(r.param("type"), openid);
            return ok(signIn(s, u));
        });
        // 绑定手机号：验证码对，且手机号不属于别的账号
        s.on("/app/account/bindphone/", r -> {
            if (r.user == null) return notSignedIn();
            String phone = r.param("phone");
            if (!smsCodeRight(s, phone, r.param("valid_code"))) return fail(WRONG_CODE, "验证码错误");
            JsonObject owner = s.user(phone);
            if (owner != null && owner != r.user) return fail(PHONE_OF_OTHER, "该手机号已经绑定了其它账号");
            r.user.addProperty("cellphone", phone);
            r.user.addProperty("password", r.param("password"));
            r.user.addProperty("is_activate", 1);
            return ok(loginData(r.user, r.param("token"), false));
        });
        s.on("/app/account/logoutother/", r -> {
            if (r.user == null) return notSignedIn();
            s.signOut(r.param("token"), true);
            return ok(new JsonPrimitive("true"));
        });
        s.on("/app/account/logout/", r -> {
            if (r.user == null) return notSignedIn();
            s.signOut(r.param("token"), false);
            return ok(new JsonPrimitive("true"));
        });
        // 提交个人资料：职位不能为空（旧版资料页是自己填的），行业、关注领域和工作年限须是数据文件里的
        s.on("/app/account/submituserinfo/", r -> {
            if (r.user == null) return notSignedIn();
            if (r.param("position").trim().isEmpty()) return fail(REFUSED, "请选择职位");
            if (!listed(s.data().getAsJsonArray("business_list"), r.param("business"))) return fail(REFUSED, "请选择行业");
            // 旧版资料页把关注领域逐个发成focus_cate[]，另发工作年限（0为没选），不发姓名、性别和邮箱：没发的不改
            JsonArray focus = new JsonParser().parse(r.param("focus_cate").isEmpty() ? "[]" : r.param("focus_cate"))
                    .getAsJsonArray();
            if (r.params.containsKey("focus_cate[]")) {
                for (String id : r.param("focus_cate[]").split(",")) focus.add(id);
            }
            for (JsonElement id : focus) {
                if (!listed(s.data().getAsJsonArray("focus_list"), id.getAsString())) return fail(REFUSED, "关注领域不存在");
            }
            int workYear = r.intParam("workyear", 0);
            if (workYear != 0 && !listed(s.data().getAsJsonArray("workyear_list"), String.valueOf(workYear))) {
                return fail(REFUSED, "工作年限不存在");
            }
            for (String key : new String[]{"username", "company", "gender", "email", "position", "business"}) {
                if (r.params.containsKey(key)) r.user.addProperty(key, r.param(key));
            }
            if (r.params.containsKey("workyear")) r.user.addProperty("workyear", workYear);
            r.user.add("focus_cate", focus);
            return ok(new JsonPrimitive("true"));
        });
        s.on("/app/account/uploadavatar/", r -> {
            if (r.user == null) return notSignedIn();
            byte[] picture = r.files.get("img");
            if (picture == null || picture.length == 0) return fail(REFUSED, "没有收到图片");
            String name = "avatar/" + r.user.get("member_id").getAsString() + "-" + (s.uploads.size() + 1) + ".jpg";
            s.uploads.put(name, picture);
            r.user.addProperty("avatar", "/files/" + name);
            return ok(new JsonPrimitive("/files/" + name));
        });
        s.on("/app/submitfeedback/", r -> {
            if (r.param("content").trim().isEmpty()) return fail(REFUSED, "内容不能为空");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", r.param("content"));
            feedback.addProperty("contact_way", r.param("contact_way"));
            feedback.add("member_id", r.user == null ? null : r.user.get("member_id"));
            kept(s, "feedback").add(feedback);
            return ok(new JsonPrimitive("true"));
        });
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean listed(JsonArray list, String id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        return false;
    }

    /** The account this third-party identity is bound to, null when none is. */
    private static JsonObject boundTo(CourseServer s, String type, String openid) {
        if (openid.isEmpty()) return null;
        for (JsonObject u : s.users().values()) {
            JsonObject bindings = u.getAsJsonObject("bindings");
            if (bindings != null && bindings.has(type) && bindings.get(type).getAsString().equals(openid)) return u;
        }
        return null;
    }
}
