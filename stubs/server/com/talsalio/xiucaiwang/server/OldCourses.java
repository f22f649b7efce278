package com.talsalio.xiucaiwang.server;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;
import static com.talsalio.xiucaiwang.server.Home.find;

/**
 * The older screens' endpoints: the course tab (slides, topics, categories with their newest courses), the category
 * tree, topics (the data's series) with their courses, search, "guess you like", a course's details with the older
 * fields (related courses and topics), study logs, removing courses from the user's study and the download checks.
 * It also points the Polyv stand-in at this server: videos are served as /files/polyv/{vid}.mp4.
 */
final class OldCourses {

    /** 分类首页每类展示的课程数 */
    private static final int LESSONS_PER_CATEGORY = 4;
    /** 详情页“相关课程”里同类课程的数量 */
    private static final int RELATED_COURSES = 4;

    private OldCourses() {
    }

    static void register(CourseServer s) {
        PolyvSDKClient.getInstance().setVideoUrl(s.baseUrl() + "/files/polyv/");
        // 轮播：旧版只会打开课程，所以只给课程类的
        s.on("/app/course/slide/", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("slides")) {
                JsonObject slide = e.getAsJsonObject();
                if (!"1".equals(slide.get("content_type").getAsString())) continue;
                out.add(copy(new JsonObject(), slide, "id", "img_url", "content", "name"));
            }
            return ok(out);
        });
        // 课程分类及每类最新的几门课
        s.on("/app/course/firstcate/", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("categories")) {
                JsonObject cate = e.getAsJsonObject();
                JsonObject item = copy(new JsonObject(), cate, "id", "name", "icon_url");
                String id = cate.get("id").getAsString();
                item.add("lessons", page(courses(s, c -> inCategory(c, id)), 1, LESSONS_PER_CATEGORY));
                out.add(item);
            }
            return ok(out);
        });
        // 分类树：一级分类（数字 id）和它的二级分类
        s.on("/app/course/getcoursecate/", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("categories")) {
                JsonObject cate = e.getAsJsonObject();
                JsonObject item = copy(new JsonObject(), cate, "name", "icon_url");
                item.addProperty("id", cate.get("id").getAsInt());
                JsonArray child = new JsonArray();
                for (JsonElement c : cate.getAsJsonArray("child")) {
                    JsonObject tag = c.getAsJsonObject().deepCopy();
                    tag.add("parent_category_id", cate.get("id"));
                    child.add(tag);
                }
                item.add("child", child);
                out.add(item);
            }
            return ok(out);
        });
        // 专题（数据里的系列课），分页
        s.on("/app/course/zt/", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("series")) {
                JsonObject series = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", series.get("id"));
                item.add("name", series.get("title"));
                item.add("image_url", series.get("img_url"));
                item.addProperty("course_count", String.valueOf(series.getAsJsonArray("course_ids").size()));
                item.addProperty("learn_count", String.valueOf(learners(s, series)));
                all.add(item);
            }
            return ok(paged(all, r));
        });
        s.on("/app/course/zt/detail/", r -> {
            JsonObject series = find(s.data().getAsJsonArray("series"), r.param("zt_id"));
            if (series == null) return fail(1010, "专题不存在");
            JsonObject out = new JsonObject();
            out.add("id", series.get("id"));
            out.add("name", series.get("title"));
            out.add("image_url", series.get("img_url"));
            out.add("content", series.has("description") ? series.get("description") : series.get("title"));
            JsonArray lessons = new JsonArray();
            for (JsonElement id : series.getAsJsonArray("course_ids")) {
                lessons.add(courseRow(find(s.data().getAsJsonArray("courses"), id.getAsString())));
            }
            out.add("lessons", lessons);
            return ok(out);
        });
        // 搜索：标题包含关键字的课程，分页
        s.on("/app/course/search/", r -> {
            String key = r.param("key").trim().toLowerCase(Locale.ROOT);
            JsonArray hits = courses(s, c -> c.get("title").getAsString().toLowerCase(Locale.ROOT).contains(key));
            return ok(paged(hits, r));
        });
        // 猜你喜欢：用户关注领域（没有时全部）里还没学的课程，最新的在前，分页
        s.on("/app/course/recommend/", r -> {
            if (r.user == null) return notSignedIn();
            JsonArray focus = r.user.getAsJsonArray("focus_cate");
            JsonObject studied = Courses.study(r.user).getAsJsonObject("courses");
            JsonArray hits = courses(s, c -> (focus.size() == 0 || focusOf(focus, c))
                    && (studied == null || !studied.has(c.get("id").getAsString())));
            return ok(paged(hits, r));
        });
        // 学习进度（与新版“我的课程”同一路径）：旧版的客户端要的是课程数组
        Function<CourseServer.Request, JsonObject> newer = s.endpoint("/app/course/my/");
        s.on("/app/course/my/", r -> !r.olderApp() ? newer.apply(r) : r.user == null ? notSignedIn()
                : ok(paged(Study.myCourses(s, r.user), r)));
        // 从“学习进度”里删掉课程（course_id[] 可有多个）
        s.on("/app/course/my/delete/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject studied = Courses.study(r.user).getAsJsonObject("courses");
            String[] ids = r.param("course_id[]").split(",");
            for (String id : ids) {
                if (studied == null || !studied.has(id)) return fail(1010, "请选择您要删除的课程");
            }
            for (String id : ids) studied.remove(id);
            return ok(new JsonPrimitive("true"));
        });
        // 学习记录（chapter_ids[] 与 study_times[] 一一对应）：记下的章节算看完，课程进度按看过的时长重算
        s.on("/app/course/submitstudyinfo/", r -> {
            if (r.user == null) return notSignedIn();
            String[] ids = r.param("chapter_ids[]").split(",");
            if (r.param("study_times[]").isEmpty() || ids.length != r.param("study_times[]").split(",").length) {
                return fail(1010, "学习记录不正确");
            }
            for (String id : ids) {
                JsonObject course = Courses.courseOfChapter(s, id);
                JsonObject chapter = course == null ? null : find(course.getAsJsonArray("chapters"), id);
                if (chapter == null) return fail(1010, "学习记录不正确");
                Player.watch(r.user, course, chapter, 0, true);
            }
            return ok(new JsonPrimitive("true"));
        });
        // 可下载的课程数：会员多，普通用户少
        s.on("/app/course/getdownloadcoursecount/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject limit = s.data().getAsJsonObject("download_course_limit");
            return ok(limit.get(Courses.vip(r.user) ? "vip" : "member"));
        });
        // 下载记录：用户下载过的课程，最近的在前
        s.on("/app/course/submitdownload/", r -> {
            if (r.user == null) return notSignedIn();
            if (find(s.data().getAsJsonArray("courses"), r.param("course_id")) == null) return fail(1010, "课程不存在");
            JsonArray downloads = r.user.has("downloads") ? r.user.getAsJsonArray("downloads") : new JsonArray();
            downloads.remove(new JsonPrimitive(r.param("course_id")));
            JsonArray out = new JsonArray();
            out.add(r.param("course_id"));
            out.addAll(downloads);
            r.user.add("downloads", out);
            return ok(new JsonPrimitive("true"));
        });
    }

    /** A course as the older lists read it (ClassifyCourse, GetCourseBean, RecommendCourseBean, lessons). */
    private static JsonObject courseRow(JsonObject course) {
        JsonObject item = copy(new JsonObject(), course, "id", "title", "banner_url", "play_count", "is_vip",
                "free_time_start", "free_time_end");
        item.add("img_url", course.get("banner_url"));
        item.addProperty("video_num", String.valueOf(course.getAsJsonArray("chapters").size()));
        item.addProperty("duration", Courses.minutes(course));
        item.addProperty("create_time", course.get("add_date").getAsString());
        return item;
    }

    /** Adds these fields of from to the object to and returns it. */
    private static JsonObject copy(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) to.add(key, from.get(key));
        return to;
    }

    /** The page that page_index (from 1) and page_size (10 unless given) ask for. */
    private static JsonArray paged(JsonArray all, CourseServer.Request r) {
        return page(all, r.intParam("page_index", 1), r.intParam("page_size", 10));
    }

    /** The data's courses that pass the filter, as rows, newest first. */
    private static JsonArray courses(CourseServer s, Predicate<JsonObject> filter) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.data().getAsJsonArray("courses")) {
            if (filter.test(e.getAsJsonObject())) hits.add(e.getAsJsonObject());
        }
        hits.sort(Comparator.comparing((JsonObject o) -> o.get("add_date").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject course : hits) out.add(courseRow(course));
        return out;
    }

    /** 子分类 id 以一级分类 id 开头 */
    private static boolean inCategory(JsonObject course, String categoryId) {
        return course.get("cate_id").getAsString().startsWith(categoryId);
    }

    private static boolean focusOf(JsonArray focus, JsonObject course) {
        for (JsonElement id : focus) if (inCategory(course, id.getAsString())) return true;
        return false;
    }

    /** 专题的学习人数：它的课程的学习人数之和 */
    private static int learners(CourseServer s, JsonObject series) {
        int sum = 0;
        for (JsonElement id : series.getAsJsonArray("course_ids")) {
            sum += find(s.data().getAsJsonArray("courses"), id.getAsString()).get("play_count").getAsInt();
        }
        return sum;
    }

    /** 相关课程：含本课的专题（course_type zt），再是同一小类里最新的几门课 */
    static JsonArray related(CourseServer s, JsonObject course) {
        JsonArray out = new JsonArray();
        String id = course.get("id").getAsString();
        for (JsonElement e : s.data().getAsJsonArray("series")) {
            JsonObject series = e.getAsJsonObject();
            if (!series.getAsJsonArray("course_ids").contains(new JsonPrimitive(id))) continue;
            JsonObject item = new JsonObject();
            item.add("id", series.get("id"));
            item.add("title", series.get("title"));
            item.add("banner_url", series.get("img_url"));
            item.addProperty("course_type", "zt");
            item.addProperty("course_count", String.valueOf(series.getAsJsonArray("course_ids").size()));
            item.addProperty("play_count", learners(s, series));
            out.add(item);
        }
        String cate = course.get("cate_id").getAsString();
        JsonArray same = courses(s, c -> !c.get("id").getAsString().equals(id)
                && c.get("cate_id").getAsString().equals(cate));
        for (JsonElement e : page(same, 1, RELATED_COURSES)) {
            e.getAsJsonObject().addProperty("course_type", "course");
            out.add(e);
        }
        return out;
    }
}
