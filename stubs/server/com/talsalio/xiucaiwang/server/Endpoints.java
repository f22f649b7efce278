package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonObject;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;

/** The endpoints of the course server stand-in, by the paths of GlobalConstants. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(CourseServer s) {
        // 版本：按系统取数据文件里发布的版本，下载地址指向本服务器
        s.on("/app/getversion/", r -> {
            JsonObject release = s.data().getAsJsonObject("version").getAsJsonObject(r.param("os"));
            return release == null ? fail(1010, "不支持的系统") : ok(release);
        });
        s.on("/app/vip/contact/", r -> ok(s.data().getAsJsonObject("contact")));
        // 设备登记：记下设备识别码
        s.on("/app/common/equipment/", r -> {
            if (r.param("app_equipment").isEmpty()) return fail(1010, "缺少设备识别码");
            s.data().getAsJsonArray("equipment").add(r.param("app_equipment"));
            return ok(new com.google.gson.JsonPrimitive("true"));
        });
        // 活跃会员：只记登录用户
        s.on("/app/common/requestMember/", r -> {
            if (r.user == null) return notSignedIn();
            r.user.addProperty("active_count", r.user.has("active_count") ? r.user.get("active_count").getAsInt() + 1 : 1);
            return ok(new com.google.gson.JsonPrimitive("true"));
        });
    }
}
