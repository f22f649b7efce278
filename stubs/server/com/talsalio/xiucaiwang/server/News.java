package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;
import static com.talsalio.xiucaiwang.server.CourseServer.pageCount;

/**
 * News (column articles and laws: lists by page, details with the user's collect flag) and the teachers' pages:
 * one teacher's lives, courses, Q&A replies ("replies") and articles, the first page of each on the teacher's
 * page, every page through getTeacherAllData.
 */
final class News {

    /** 资讯和讲师的列表每页两条，种子数据的几条就能翻页 */
    static final int PAGE_SIZE = 2;

    private News() {
    }

    static void register(CourseServer s) {
        s.on("/app/getcolumnslist/", r -> {
            JsonArray rows = rows(s.data().getAsJsonArray("columns"), "add_date", "id", "title", "content", "tutor_id",
                    "release_date=add_date");
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                JsonObject teacher = Home.find(s.data().getAsJsonArray("teachers"), row.get("tutor_id").getAsString());
                row.add("nickname", teacher.get("nickname"));
                row.add("avatar_large", teacher.get("avatar_large"));
            }
            return listPage(rows, r);
        });
        s.on("/app/getLawlist/", r -> listPage(rows(s.data().getAsJsonArray("laws"), "dispatch_date", "id", "title",
                "fileno", "dispatch_date"), r));
        s.on("/app/getcolumnsDetail/", r -> {
            JsonObject c = Home.find(s.data().getAsJsonArray("columns"), r.param("id"));
            if (c == null) return fail(1010, "文章不存在");
            JsonObject out = pick(c, "title", "add_date", "content", "c_name", "incorrect_view_count=view_count",
                    "incorrect_collect_count=collect_count");
            out.addProperty("is_collect", Collect.flag(r.user, "columns", r.param("id")));
            String tutor = c.get("tutor_id").getAsString();
            JsonObject teacher = Home.find(s.data().getAsJsonArray("teachers"), tutor);
            JsonObject info = pick(teacher, "avatar_large", "brief", "name=nickname", "tutor_id=id");
            info.addProperty("columns_count", String.valueOf(items(s, r.user, tutor, "columns").size()));
            info.addProperty("course_count", String.valueOf(items(s, r.user, tutor, "course").size()));
            info.addProperty("live_count", String.valueOf(items(s, r.user, tutor, "live").size()));
            info.addProperty("qa_count", String.valueOf(items(s, r.user, tutor, "Reply").size()));
            out.add("instructorInfo", info);
            return ok(out);
        });
        s.on("/app/getLawDetail/", r -> {
            JsonObject law = Home.find(s.data().getAsJsonArray("laws"), r.param("id"));
            if (law == null) return fail(1010, "法规不存在");
            JsonObject out = pick(law, "title", "fileno", "dispatch_date", "effective_date", "category_info",
                    "timeliness_title", "range_info", "office_con", "content");
            out.addProperty("is_collect", Collect.flag(r.user, "laws", r.param("id")));
            return ok(out);
        });
        // 讲师主页：资料、标签（有课或直播、有回答、有文章），四栏各取第一页
        s.on("/app/teacherInfo/", r -> {
            String id = r.param("id");
            JsonObject teacher = Home.find(s.data().getAsJsonArray("teachers"), id);
            if (teacher == null) return fail(1010, "讲师不存在");
            JsonObject out = new JsonObject();
            out.add("tutorInfo", pick(teacher, "id", "avatar_large", "company", "position", "brief", "field"));
            JsonObject label = new JsonObject();
            label.addProperty("is_teacher", flag(items(s, r.user, id, "course").size() + items(s, r.user, id, "live").size()));
            label.addProperty("is_tutor", flag(items(s, r.user, id, "Reply").size()));
            label.addProperty("is_columns", flag(items(s, r.user, id, "columns").size()));
            out.add("labelIcon", label);
            out.add("instructorLiveCourse", page(items(s, r.user, id, "live"), 1, PAGE_SIZE));
            out.add("instructorCourse", page(items(s, r.user, id, "course"), 1, PAGE_SIZE));
            out.add("tutorReply", page(items(s, r.user, id, "Reply"), 1, PAGE_SIZE));
            out.add("columns", page(items(s, r.user, id, "columns"), 1, PAGE_SIZE));
            return ok(out);
        });
        // 讲师的某一类全部内容：type 为 live、course、columns 或 Reply，按 page 分页
        s.on("/app/getTeacherAllData/", r -> {
            if (Home.find(s.data().getAsJsonArray("teachers"), r.param("id")) == null) return fail(1010, "讲师不存在");
            JsonArray all = items(s, r.user, r.param("id"), r.param("type"));
            if (all == null) return fail(1010, "类型不正确");
            JsonObject out = new JsonObject();
            out.addProperty("pageCount", pageCount(all.size(), PAGE_SIZE));
            out.add("dataList", page(all, r.intParam("page", 1), PAGE_SIZE));
            return ok(out);
        });
    }

    /** One page of a news list, with the row and page counts. */
    private static JsonObject listPage(JsonArray rows, CourseServer.Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("rowCount", String.valueOf(rows.size()));
        out.addProperty("pageCount", pageCount(rows.size(), PAGE_SIZE));
        out.add("dataList", page(rows, r.intParam("page", 1), PAGE_SIZE));
        return ok(out);
    }

    /**
     * One teacher's items of a kind, as the teacher's pages show them: lives (not ended first), courses, Q&A replies
     * and articles (newest first). Null for a kind there is none of.
     */
    static JsonArray items(CourseServer s, JsonObject user, String teacherId, String kind) {
        JsonArray out = new JsonArray();
        switch (kind) {
            case "live":
                for (JsonElement e : Home.lives(s, user)) {
                    JsonObject live = e.getAsJsonObject();
                    JsonObject seed = Home.find(s.data().getAsJsonArray("lives"), live.get("id").getAsString());
                    if (!seed.get("tutor_id").getAsString().equals(teacherId)) continue;
                    JsonObject row = pick(live, "id", "title", "banner_url", "reserve_num=signup_num",
                            "schedule_time=begin_time", "live_end_time=end_time");
                    row.add("course_id", seed.get("course_id"));
                    row.add("is_vip", seed.get("is_vip"));
                    out.add(row);
                }
                return out;
            case "course":
                return rows(mine(s, "courses", "teacher_id", teacherId), "add_date", "id", "title", "banner_url", "is_vip",
                        "reserve_num=play_count");
            case "Reply":
                return rows(mine(s, "replies", "tutor_id", teacherId), "reply_time", "thread_id", "thread_title",
                        "category_name", "tutor_reply_time=reply_time");
            case "columns":
                return rows(mine(s, "columns", "tutor_id", teacherId), "add_date", "id", "title", "add_date",
                        "incorrect_view_count=view_count", "incorrect_collect_count=collect_count");
            default:
                return null;
        }
    }

    /** The entries of a data list whose field names this teacher. */
    private static JsonArray mine(CourseServer s, String list, String field, String teacherId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(teacherId)) out.add(e);
        }
        return out;
    }

    /** The entries, newest first, each with these fields. */
    private static JsonArray rows(JsonArray list, String dateField, String... keys) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : list) sorted.add(e.getAsJsonObject());
        sorted.sort(Comparator.comparing((JsonObject o) -> o.get(dateField).getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted) out.add(pick(o, keys));
        return out;
    }

    /** These fields of an entry; "name=field" gives the entry's field under another name. */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            String[] names = key.split("=");
            out.add(names[0], from.get(names[names.length - 1]).deepCopy());
        }
        return out;
    }

    private static String flag(int count) {
        return count > 0 ? "1" : "0";
    }
}
