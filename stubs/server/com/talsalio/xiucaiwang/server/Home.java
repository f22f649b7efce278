package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;
import static com.talsalio.xiucaiwang.server.CourseServer.pageCount;

/** Home page, course categories, the course list, my study and the user's profile and session check. */
final class Home {

    private Home() {
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A live lesson as the app reads it: times from now, state 1 before, 2 during, 3 after; reserved by the user. */
    static JsonObject live(JsonObject live, JsonObject user) {
        long begin = System.currentTimeMillis() + live.get("begin_in_minutes").getAsLong() * 60_000L;
        long end = begin + live.get("minutes").getAsLong() * 60_000L;
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        out.addProperty("id", live.get("id").getAsString());
        out.addProperty("title", live.get("title").getAsString());
        out.addProperty("banner_url", live.get("banner_url").getAsString());
        out.addProperty("begin_time", time(begin));
        out.addProperty("start_time", time(begin));
        out.addProperty("end_time", time(end));
        out.addProperty("create_time", time(begin));
        out.addProperty("signup_num", live.get("signup_num").getAsInt());
        out.addProperty("is_live", now < begin ? "1" : now < end ? "2" : "3");
        boolean reserved = user != null && user.getAsJsonArray("reserved_lives").contains(live.get("id"));
        out.addProperty("is_reserve", reserved ? "1" : "0");
        return out;
    }

    static JsonArray lives(CourseServer s, JsonObject user) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data().getAsJsonArray("lives")) all.add(live(e.getAsJsonObject(), user));
        // 未结束的在前，按开始时间
        all.sort(Comparator.comparing((JsonObject o) -> o.get("is_live").getAsString().equals("3"))
                .thenComparing(o -> o.get("begin_time").getAsString()));
        JsonArray out = new JsonArray();
        all.forEach(out::add);
        return out;
    }

    static JsonArray series(CourseServer s, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data().getAsJsonArray("series")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("type").getAsString().equals(type)) continue;
            JsonObject item = o.deepCopy();
            item.addProperty("course_num", o.getAsJsonArray("course_ids").size());
            item.addProperty("is_paid", "0");
            out.add(item);
        }
        return out;
    }

    /** The user's progress (percent) in one course, 0 when never studied. */
    static int progress(JsonObject user, String courseId) {
        JsonObject courses = user.getAsJsonObject("study").getAsJsonObject("courses");
        return courses != null && courses.has(courseId) ? courses.get(courseId).getAsInt() : 0;
    }

    static JsonObject seriesStudy(CourseServer s, JsonObject user, String seriesId) {
        JsonObject series = find(s.data().getAsJsonArray("series"), seriesId);
        JsonArray ids = series.getAsJsonArray("course_ids");
        int sum = 0;
        for (JsonElement id : ids) sum += progress(user, id.getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("id", seriesId);
        out.addProperty("title", series.get("title").getAsString());
        out.addProperty("course_count", ids.size());
        out.addProperty("completion", sum / ids.size() + "%");
        return out;
    }

    static void register(CourseServer s) {
        s.on("/app/course/slide_new/", r -> ok(s.data().getAsJsonArray("slides")));
        s.on("/app/course/hp-new-course/", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.data().getAsJsonArray("courses")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject o) -> o.get("add_date").getAsString()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : all.subList(0, Math.min(6, all.size()))) out.add(o);
            return ok(out);
        });
        s.on("/app/course/hp-hot-information/", r -> {
            JsonObject out = new JsonObject();
            out.add("columns", s.data().getAsJsonArray("columns"));
            out.add("laws", s.data().getAsJsonArray("laws"));
            return ok(out);
        });
        s.on("/app/course/hp-famous/", r -> ok(s.data().getAsJsonArray("teachers")));
        s.on("/app/course/hp-hot-class-post/", r -> ok(page(series(s, "gangwei"), 1, 4)));
        s.on("/app/course/hp-hot-class-skill/", r -> ok(page(series(s, "jineng"), 1, 4)));
        s.on("/app/course/hp-hot-class-post-list/", r -> seriesPage(series(s, "gangwei"), r));
        s.on("/app/course/hp-hot-class-skill-list/", r -> seriesPage(series(s, "jineng"), r));
        s.on("/app/live/hp-lately-live/", r -> ok(lives(s, r.user).get(0)));
        s.on("/app/live/hp-lately-live-list/", r -> ok(lives(s, r.user)));
        s.on("/app/live/hp-is-live-card-pic/", r -> ok(s.data().getAsJsonObject("live_card")));
        s.on("/app/course/get-new-course-cate/", r -> ok(s.data().getAsJsonArray("categories")));
        s.on("/app/course/getcourse/", r -> courses(s, r));
        s.on("/app/account/member-home-page-center/", r -> {
            if (r.user == null) return notSignedIn();
            return ok(myStudy(s, r.user));
        });
        s.on("/app/account/checklogin/", r -> {
            boolean replaced = s.replaced(r.param("token"));
            if (r.user == null && !replaced) return notSignedIn();
            JsonObject out = new JsonObject();
            out.addProperty("is_other_login", replaced ? 1 : 0);
            // 离线可用的小时数（旧版按它判断离线太久）
            out.add("check_interval_time", s.data().get("offline_hours"));
            return ok(out);
        });
        s.on("/app/account/getuserinfo/", r -> {
            if (r.user == null) return notSignedIn();
            return ok(userInfo(s, r.user));
        });
    }

    private static JsonObject seriesPage(JsonArray all, CourseServer.Request r) {
        int size = r.intParam("page_size", 10);
        JsonObject out = new JsonObject();
        out.add("list", page(all, r.intParam("page", 1), size));
        out.addProperty("totalPage", pageCount(all.size(), size));
        return ok(out);
    }

    /** 课程列表：按分类（0为全部，父分类含其子分类）、难易（0为全部）、价格（0全部，1会员专享，2免费）筛选，按最新或最热排序，分页 */
    private static JsonObject courses(CourseServer s, CourseServer.Request r) {
        String cate = r.param("cate_id");
        int level = r.intParam("type", 0);
        int fee = r.intParam("fee", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.data().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            String cc = c.get("cate_id").getAsString();
            if (!cate.isEmpty() && !cate.equals("0") && !cc.equals(cate) && !cc.startsWith(cate)) continue;
            if (level != 0 && c.get("level").getAsInt() != level) continue;
            if (fee == 1 && !c.get("is_vip").getAsString().equals("1")) continue;
            if (fee == 2 && !c.get("is_vip").getAsString().equals("0")) continue;
            hits.add(c);
        }
        if ("hot".equals(r.param("sort"))) {
            hits.sort(Comparator.comparing((JsonObject o) -> o.get("play_count").getAsInt()).reversed());
        } else {
            hits.sort(Comparator.comparing((JsonObject o) -> o.get("add_date").getAsString()).reversed());
        }
        int size = r.intParam("page_size", 10);
        JsonArray all = new JsonArray();
        hits.forEach(all::add);
        JsonArray out = new JsonArray();
        for (JsonElement e : page(all, r.intParam("page_index", 1), size)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("chapters");
            item.addProperty("page_count", pageCount(hits.size(), size));
            out.add(item);
        }
        return ok(out);
    }

    /** 我的学习：用户没有的部分（无直播、任务、岗位、专业或学过的课程）不返回 */
    private static JsonObject myStudy(CourseServer s, JsonObject user) {
        JsonObject study = user.getAsJsonObject("study");
        JsonObject out = new JsonObject();
        if (study.has("live_id")) {
            out.add("live", live(find(s.data().getAsJsonArray("lives"), study.get("live_id").getAsString()), user));
        }
        if (study.has("task_id")) {
            JsonObject task = find(s.data().getAsJsonArray("tasks"), study.get("task_id").getAsString());
            JsonObject companyTask = new JsonObject();
            long start = System.currentTimeMillis() + task.get("start_in_days").getAsLong() * 86_400_000L;
            companyTask.addProperty("task_title", task.get("task_title").getAsString());
            companyTask.addProperty("start_time", time(start));
            companyTask.addProperty("end_time", time(start + task.get("days").getAsLong() * 86_400_000L));
            int done = 0;
            for (JsonElement id : task.getAsJsonArray("course_ids")) if (progress(user, id.getAsString()) == 100) done++;
            companyTask.addProperty("completion", done * 100 / task.getAsJsonArray("course_ids").size() + "%");
            out.add("companyTask", companyTask);
        }
        if (study.has("gangwei_id")) out.add("gangweiCourse", seriesStudy(s, user, study.get("gangwei_id").getAsString()));
        if (study.has("zhuanye_id")) out.add("zhuanyeCourse", seriesStudy(s, user, study.get("zhuanye_id").getAsString()));
        if (study.has("courses")) {
            JsonArray recent = new JsonArray();
            for (String id : study.getAsJsonObject("courses").keySet()) {
                JsonObject c = find(s.data().getAsJsonArray("courses"), id);
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("title", c.get("title").getAsString());
                item.addProperty("banner_url", c.get("banner_url").getAsString());
                item.addProperty("completion", progress(user, id) + "%");
                recent.add(item);
            }
            out.add("course", recent);
        }
        return out;
    }

    static JsonObject userInfo(CourseServer s, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"member_id", "username", "company", "email", "position", "gender", "avatar",
                "vip_expire_time", "is_vip", "cellphone"}) {
            out.add(key, user.get(key));
        }
        out.add("position_list", s.data().getAsJsonArray("position_list"));
        // 行业、关注领域和工作年限的列表来自数据文件，用户选中的标上 checked
        JsonArray business = new JsonArray();
        for (JsonElement e : s.data().getAsJsonArray("business_list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("checked", item.get("id").equals(user.get("business")) ? 1 : 0);
            business.add(item);
        }
        JsonArray focus = new JsonArray();
        for (JsonElement e : s.data().getAsJsonArray("focus_list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("checked", user.getAsJsonArray("focus_cate").contains(item.get("id")) ? "1" : "0");
            focus.add(item);
        }
        out.add("business", business);
        out.add("focus_cate", focus);
        // 工作年限（旧版资料页读）
        JsonArray years = new JsonArray();
        for (JsonElement e : s.data().getAsJsonArray("workyear_list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("checked", item.get("id").equals(user.get("workyear")) ? 1 : 0);
            years.add(item);
        }
        out.add("workyear", years);
        return out;
    }
}
