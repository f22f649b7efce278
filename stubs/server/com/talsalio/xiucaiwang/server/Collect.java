package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;

/**
 * The user's collections: the user record's "collections" holds, newest first, the ids of the collected
 * courses ("course"), series ("series"), column articles ("columns") and laws ("laws").
 */
final class Collect {

    private Collect() {
    }

    /** The ids of one kind the user collected, newest first (an empty list for a user without any). */
    static JsonArray ids(JsonObject user, String kind) {
        if (!user.has("collections")) user.add("collections", new JsonObject());
        JsonObject all = user.getAsJsonObject("collections");
        if (!all.has(kind)) all.add(kind, new JsonArray());
        return all.getAsJsonArray(kind);
    }

    /** "1" when the user collected it, else "0" (also for no user), as the detail replies carry it. */
    static String flag(JsonObject user, String kind, String id) {
        return user != null && ids(user, kind).contains(new JsonPrimitive(id)) ? "1" : "0";
    }

    static void set(JsonObject user, String kind, String id, boolean collected) {
        JsonArray list = ids(user, kind);
        list.remove(new JsonPrimitive(id));
        if (collected) {
            JsonArray out = new JsonArray();
            out.add(id);
            out.addAll(list);
            user.getAsJsonObject("collections").add(kind, out);
        }
    }

    static void register(CourseServer s) {
        // 收藏课程（type 1）或专题（type 3）：status 1 收藏，0 取消
        s.on("/app/course/courseCollect/", r -> {
            if (r.user == null) return notSignedIn();
            String kind = "1".equals(r.param("type")) ? "course" : "3".equals(r.param("type")) ? "series" : null;
            if (kind == null || r.param("id").isEmpty()) return fail(1010, "收藏类型不正确");
            set(r.user, kind, r.param("id"), "1".equals(r.param("status")));
            return ok(new JsonPrimitive("true"));
        });
        // 收藏专栏文章（content_type 10）或法规（40）：type collect / nocollect
        s.on("/app/collectContent/", r -> {
            if (r.user == null) return notSignedIn();
            String kind = "10".equals(r.param("content_type")) ? "columns"
                    : "40".equals(r.param("content_type")) ? "laws" : null;
            if (kind == null || r.param("content_id").isEmpty()) return fail(1010, "收藏类型不正确");
            set(r.user, kind, r.param("content_id"), "collect".equals(r.param("type")));
            return ok(new JsonPrimitive("true"));
        });
    }
}
