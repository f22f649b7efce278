package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;
import static com.talsalio.xiucaiwang.server.CourseServer.pageCount;

/**
 * The signed-in user's lists: the courses, series and reserved lives he studies, his collections and his
 * company's tasks, each paged by page_index (from 1) and page_size as {rowCount, pageCount, dataList}.
 */
final class Study {

    /** 会员课程在列表里的标价（数据里的课程只分免费和会员） */
    private static final String MEMBER_PRICE = "99.0";

    private Study() {
    }

    static void register(CourseServer s) {
        mine(s, "/app/course/my/", r -> myCourses(s, r.user));
        mine(s, "/app/course/series/my/", r -> {
            String type = seriesType(r.param("type"));
            if (type == null) return null;
            JsonArray out = new JsonArray();
            for (JsonObject series : series(s, r.user.getAsJsonObject("study").getAsJsonArray("series"), type)) {
                JsonObject item = seriesRow(series);
                item.addProperty("rate", percent(Home.seriesStudy(s, r.user, series.get("id").getAsString())) / 100f);
                out.add(item);
            }
            return out;
        });
        mine(s, "/app/live/my/", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement live : Home.lives(s, r.user)) {
                if (live.getAsJsonObject().get("is_reserve").getAsString().equals("1")) out.add(live);
            }
            return out;
        });
        // 收藏的课程（collection_type course）或专题（class；class_type 2 岗位，1 技能）
        mine(s, "/app/course/get-my-collection/", r -> {
            JsonArray out = new JsonArray();
            if ("course".equals(r.param("collection_type"))) {
                for (JsonObject course : entries(s, "courses", Collect.ids(r.user, "course"))) out.add(courseRow(course));
            } else if ("class".equals(r.param("collection_type"))) {
                String type = seriesType(r.param("class_type"));
                if (type == null) return null;
                for (JsonObject series : series(s, Collect.ids(r.user, "series"), type)) out.add(seriesRow(series));
            } else {
                return null;
            }
            return out;
        });
        // 收藏的专栏文章（columns）或法规（laws）
        mine(s, "/app/news/my/collection/", r -> {
            String kind = r.param("collection_type");
            if (!kind.equals("columns") && !kind.equals("laws")) return null;
            JsonArray out = new JsonArray();
            for (JsonObject entry : entries(s, kind, Collect.ids(r.user, kind))) {
                JsonObject item = entry.deepCopy();
                if (item.has("instructor_name")) item.add("nickname", item.get("instructor_name"));
                out.add(item);
            }
            return out;
        });
        mine(s, "/app/course/getMyCompanyCourse/", r -> tasks(s, r.user, r.param("task_status")));
    }

    /** A list endpoint of the signed-in user; rows null means a list type the server doesn't know. */
    private static void mine(CourseServer s, String path, Function<CourseServer.Request, JsonArray> rows) {
        s.on(path, r -> {
            if (r.user == null) return notSignedIn();
            JsonArray all = rows.apply(r);
            if (all == null) return fail(1010, "类型不正确");
            int size = r.intParam("page_size", 10);
            JsonObject out = new JsonObject();
            out.addProperty("rowCount", String.valueOf(all.size()));
            out.addProperty("pageCount", pageCount(all.size(), size));
            out.add("dataList", page(all, r.intParam("page_index", 1), size));
            return ok(out);
        });
    }

    /** 在学的课程：进度按学过的顺序 */
    static JsonArray myCourses(CourseServer s, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonObject courses = user.getAsJsonObject("study").getAsJsonObject("courses");
        if (courses == null) return out;
        for (String id : courses.keySet()) {
            JsonObject item = courseRow(Home.find(s.data().getAsJsonArray("courses"), id));
            item.addProperty("banner_url", item.get("img_url").getAsString());
            item.addProperty("complete_rate", Home.progress(user, id) / 100f);
            out.add(item);
        }
        return out;
    }

    private static JsonObject courseRow(JsonObject course) {
        JsonObject item = new JsonObject();
        item.addProperty("id", course.get("id").getAsString());
        item.addProperty("title", course.get("title").getAsString());
        item.addProperty("img_url", course.get("banner_url").getAsString());
        item.addProperty("reserve_num", String.valueOf(course.get("play_count").getAsInt()));
        item.addProperty("reserve_init", "0");
        item.addProperty("current_price", course.get("is_vip").getAsString().equals("1") ? MEMBER_PRICE : "0.0");
        return item;
    }

    /** The entries of the data's list under key with these ids, in their order; ids no longer there are left out. */
    private static List<JsonObject> entries(CourseServer s, String key, JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject entry = Home.find(s.data().getAsJsonArray(key), id.getAsString());
            if (entry != null) out.add(entry);
        }
        return out;
    }

    /** The series of these ids that are of the type (null: of any type). */
    private static List<JsonObject> series(CourseServer s, JsonArray ids, String type) {
        List<JsonObject> out = entries(s, "series", ids);
        out.removeIf(series -> type != null && !series.get("type").getAsString().equals(type));
        return out;
    }

    /** 专题类型：1 技能，2 岗位 */
    private static String seriesType(String param) {
        return "1".equals(param) ? "jineng" : "2".equals(param) ? "gangwei" : null;
    }

    private static JsonObject seriesRow(JsonObject series) {
        JsonObject item = new JsonObject();
        String count = String.valueOf(series.getAsJsonArray("course_ids").size());
        item.addProperty("id", series.get("id").getAsString());
        item.addProperty("title", series.get("title").getAsString());
        item.addProperty("img_url", series.get("img_url").getAsString());
        item.addProperty("course_count", count);
        item.addProperty("class_course_num", count);
        return item;
    }

    private static int percent(JsonObject study) {
        return Integer.parseInt(study.get("completion").getAsString().replace("%", ""));
    }

    /**
     * 企业任务：用户的 task_ids 中处于该状态（unStart 未开始、start 进行中、end 已结束）的任务，开始晚的在前；
     * 每门课（系列课按其课程的平均进度）带上用户的进度，任务完成度为学完的课占的百分比
     */
    private static JsonArray tasks(CourseServer s, JsonObject user, String status) {
        long now = System.currentTimeMillis();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject task : entries(s, "tasks", user.getAsJsonArray("task_ids"))) {
            long start = now + task.get("start_in_days").getAsLong() * 86_400_000L;
            long end = start + task.get("days").getAsLong() * 86_400_000L;
            String state = now < start ? "unStart" : now < end ? "start" : "end";
            if (!state.equals(status)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", task.get("id").getAsString());
            row.addProperty("task_title", task.get("task_title").getAsString());
            row.addProperty("start_time", Home.time(start));
            row.addProperty("end_time", Home.time(end));
            JsonArray courses = new JsonArray();
            for (JsonObject course : entries(s, "courses", task.getAsJsonArray("course_ids"))) {
                courses.add(taskCourse(course, "1", "", Home.progress(user, course.get("id").getAsString())));
            }
            for (JsonObject series : series(s, task.getAsJsonArray("series_ids"), null)) {
                String type = series.get("type").getAsString().equals("jineng") ? "1" : "2";
                courses.add(taskCourse(series, "3", type, percent(Home.seriesStudy(s, user, series.get("id").getAsString()))));
            }
            int done = 0;
            for (JsonElement c : courses) if (c.getAsJsonObject().get("complete").getAsInt() == 100) done++;
            row.addProperty("completion", done * 100 / Math.max(1, courses.size()) + "%");
            row.add("course", courses);
            hits.add(row);
        }
        hits.sort(Comparator.comparing((JsonObject o) -> o.get("start_time").getAsString()).reversed());
        JsonArray out = new JsonArray();
        hits.forEach(out::add);
        return out;
    }

    private static JsonObject taskCourse(JsonObject course, String courseType, String type, int complete) {
        JsonObject item = new JsonObject();
        item.add("course_id", course.get("id"));
        item.add("course_title", course.get("title"));
        item.addProperty("course_type", courseType);
        item.addProperty("type", type);
        item.addProperty("complete", complete);
        return item;
    }
}
