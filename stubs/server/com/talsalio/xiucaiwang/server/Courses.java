package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.Home.find;

/**
 * A recorded course (details, chapters, demo, files), whether the user may play it, the players' keys and
 * progress, and a series (job or skill) with its courses, which a user joins by studying one of them.
 * A free course plays; a member course only for a VIP (no user is one), in a series or not.
 */
final class Courses {

    static final int NOT_MEMBER = 1016;
    static final int NOT_BOUGHT = 1022;

    private Courses() {
    }

    static JsonObject study(JsonObject user) {
        return user.getAsJsonObject("study");
    }

    /** Seconds the user watched of a chapter, 0 when never (or signed out). */
    static int watched(JsonObject user, String chapterId) {
        if (user == null || !study(user).has("chapters")) return 0;
        JsonObject chapters = study(user).getAsJsonObject("chapters");
        return chapters.has(chapterId) ? chapters.get(chapterId).getAsInt() : 0;
    }

    static boolean free(JsonObject course) {
        return "0".equals(course.get("is_vip").getAsString());
    }

    static boolean vip(JsonObject user) {
        return user != null && "1".equals(user.get("is_vip").getAsString());
    }

    static JsonObject courseOfChapter(CourseServer s, String chapterId) {
        for (JsonElement e : s.data().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (find(c.getAsJsonArray("chapters"), chapterId) != null) return c;
            if (c.has("demo") && c.getAsJsonObject("demo").get("id").getAsString().equals(chapterId)) return c;
        }
        return null;
    }

    /** A series course's id as the app passes it on (CID): series id and course id. */
    static String cid(String seriesId, String courseId) {
        return seriesId + "-" + courseId;
    }

    static JsonObject test(CourseServer s, String courseId) {
        if (!s.data().has("tests")) return null;
        for (JsonElement e : s.data().getAsJsonArray("tests")) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(courseId)) return e.getAsJsonObject();
        }
        return null;
    }

    static int minutes(JsonObject course) {
        int seconds = 0;
        for (JsonElement ch : course.getAsJsonArray("chapters")) seconds += ch.getAsJsonObject().get("length").getAsInt();
        return seconds / 60;
    }

    /** Key and iv of a video, derived from its id (the same video always has the same key). */
    static JsonObject key(String videoId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(videoId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            JsonObject out = new JsonObject();
            out.addProperty("key", hex.substring(0, 32));
            out.addProperty("iv", hex.substring(32, 64));
            return out;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject detail(CourseServer s, JsonObject course, JsonObject user) {
        String id = course.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("course_title", course.get("title").getAsString());
        out.addProperty("banner_url", course.get("banner_url").getAsString());
        out.addProperty("category_url", course.get("banner_url").getAsString());
        out.addProperty("is_vip", course.get("is_vip").getAsString());
        out.addProperty("is_collection", Collect.flag(user, "course", id));
        out.addProperty("duration", String.valueOf(minutes(course)));
        out.addProperty("play_count", course.get("play_count").getAsString());
        for (String key : new String[]{"brief", "income", "outline"}) {
            if (course.has(key)) out.add("course_" + key, course.get(key));
        }
        JsonArray chapters = new JsonArray();
        String last = "";
        boolean allStudied = true;
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "length", "video_id"}) item.add(key, ch.get(key));
            item.addProperty("video_platform", "2");
            item.addProperty("is_demo", "0");
            boolean studied = watched(user, ch.get("id").getAsString()) > 0;
            item.addProperty("is_study", studied ? "1" : "0");
            if (studied) last = ch.get("id").getAsString();
            allStudied &= studied;
            chapters.add(item);
        }
        out.add("chapter", chapters);
        out.addProperty("lastLearnChapter", last);
        JsonArray demo = new JsonArray();
        if (course.has("demo")) {
            JsonObject d = course.getAsJsonObject("demo").deepCopy();
            d.addProperty("video_platform", "2");
            d.addProperty("is_demo", "1");
            d.addProperty("is_study", "0");
            demo.add(d);
        }
        out.add("demo_chapter", demo);
        JsonObject test = test(s, id);
        out.addProperty("questionNum", test == null ? 0 : test.getAsJsonArray("questions").size());
        out.addProperty("is_locked", allStudied ? "0" : "1");
        out.add("courseFiles", course.has("files") ? course.get("files") : new JsonArray());
        JsonArray classes = new JsonArray();
        for (JsonElement e : s.data().getAsJsonArray("series")) {
            JsonObject series = e.getAsJsonObject();
            if (!series.getAsJsonArray("course_ids").contains(new JsonPrimitive(id))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("type", "jineng".equals(series.get("type").getAsString()) ? "1" : "2");
            item.add("class_id", series.get("id"));
            item.add("banner_url", series.get("img_url"));
            item.add("title", series.get("title"));
            classes.add(item);
        }
        out.add("belongedToClass", classes);
        JsonObject teacher = find(s.data().getAsJsonArray("teachers"), course.get("teacher_id").getAsString());
        JsonObject t = new JsonObject();
        t.add("teacher_id", teacher.get("id"));
        t.add("name", teacher.get("nickname"));
        t.add("avatar", teacher.get("avatar_large"));
        t.add("brief", teacher.get("brief"));
        out.add("teacher", t);
        return out;
    }

    /** A series' detail: its courses in stages of two, the user's join and collection, his last course in it. */
    static JsonObject series(CourseServer s, JsonObject series, JsonObject user) {
        String id = series.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.add("title", series.get("title"));
        out.add("img_url", series.get("img_url"));
        out.add("category_url", series.get("img_url"));
        String description = series.has("description") ? series.get("description").getAsString() : series.get("title").getAsString();
        out.addProperty("description", description);
        out.addProperty("category_content", description);
        for (String key : new String[]{"income", "suitable"}) {
            out.addProperty(key, series.has(key) ? series.get(key).getAsString() : "");
        }
        out.addProperty("m_address", "/m/series/" + id + "/");
        int price = (int) Float.parseFloat(series.get("product_price").getAsString());
        out.addProperty("is_onsale", 1);
        out.addProperty("price", price);
        out.addProperty("product_id", price == 0 ? 0 : Integer.parseInt(id));
        boolean joined = user != null && study(user).getAsJsonArray("series").contains(new JsonPrimitive(id));
        out.addProperty("is_join", joined ? 1 : 0);
        out.addProperty("is_collection", Collect.flag(user, "series", id));
        JsonArray ids = series.getAsJsonArray("course_ids");
        JsonArray stages = new JsonArray();
        int videos = 0;
        JsonObject stage = null;
        JsonObject last = null;
        for (int i = 0; i < ids.size(); i++) {
            JsonObject course = find(s.data().getAsJsonArray("courses"), ids.get(i).getAsString());
            if (i % 2 == 0) {
                stage = new JsonObject();
                stage.addProperty("stage", "第" + (i / 2 + 1) + "阶段");
                stage.addProperty("title", course.get("title").getAsString() + "等");
                stage.add("childCourse", new JsonArray());
                stages.add(stage);
            }
            int chapters = course.getAsJsonArray("chapters").size();
            videos += chapters;
            JsonObject child = new JsonObject();
            child.add("course_id", course.get("id"));
            child.addProperty("cid", cid(id, course.get("id").getAsString()));
            child.add("course_title", course.get("title"));
            child.addProperty("duration", minutes(course) + "分钟");
            child.addProperty("video_num", String.valueOf(chapters));
            int progress = user == null ? 0 : Home.progress(user, course.get("id").getAsString());
            child.addProperty("is_study", progress > 0 ? 1 : 0);
            stage.getAsJsonArray("childCourse").add(child);
            stage.addProperty("course_count", String.valueOf(stage.getAsJsonArray("childCourse").size()));
            int stageVideos = stage.has("video_count") ? stage.get("video_count").getAsInt() : 0;
            stage.addProperty("video_count", String.valueOf(stageVideos + chapters));
            if (progress > 0) last = child;
        }
        out.add("course", stages);
        out.addProperty("module_count", String.valueOf(stages.size()));
        out.addProperty("course_count", String.valueOf(ids.size()));
        out.addProperty("total_user_count", String.valueOf(videos * 37));
        // 最近学的一门：用户学过的本专题课程里最后一门；没有时 course_id 为空
        JsonObject lastCourse = new JsonObject();
        lastCourse.addProperty("course_id", last == null ? "" : last.get("course_id").getAsString());
        lastCourse.addProperty("class_course_id", last == null ? "" : last.get("cid").getAsString());
        if (last != null) {
            JsonObject course = find(s.data().getAsJsonArray("courses"), last.get("course_id").getAsString());
            lastCourse.add("course_title", course.get("title"));
            lastCourse.add("banner_url", course.get("banner_url"));
            lastCourse.add("duration", last.get("duration"));
            lastCourse.addProperty("courseProgress", Home.progress(user, course.get("id").getAsString()) + "%");
        }
        out.add("lastLearnCourse", lastCourse);
        return out;
    }

    static void register(CourseServer s) {
        s.on("/app/course/detail/", r -> {
            JsonObject course = find(s.data().getAsJsonArray("courses"), r.param("course_id"));
            if (course == null) return fail(1010, "课程不存在");
            JsonObject out = detail(s, course, r.user);
            // 旧版详情页还读这些
            for (String key : new String[]{"id", "free_time_start", "free_time_end"}) out.add(key, course.get(key));
            out.addProperty("is_onsale", 1);
            out.add("related_course", OldCourses.related(s, course));
            return ok(out);
        });
        // 能否播放：试看章节人人可看（同 GETGAODUNPLAYKEY），免费课可以，会员课要会员
        s.on("/app/course/checkplay/", r -> {
            JsonObject course = courseOfChapter(s, r.param("chapter_id"));
            if (course == null) return fail(1010, "章节不存在");
            boolean demo = course.has("demo")
                    && course.getAsJsonObject("demo").get("id").getAsString().equals(r.param("chapter_id"));
            return demo || free(course) || vip(r.user) ? ok(new JsonPrimitive("true")) : fail(NOT_MEMBER, "开通会员后才能观看");
        });
        // 专题里的课：同样是免费课或会员才能播放
        s.on("/app/course/series/checkplay/", r -> {
            String[] cid = r.param("cid").split("-");
            JsonObject series = find(s.data().getAsJsonArray("series"), cid[0]);
            JsonObject course = cid.length < 2 ? null : find(s.data().getAsJsonArray("courses"), cid[1]);
            if (series == null || course == null) return fail(1010, "课程不存在");
            return free(course) || vip(r.user) ? ok(new JsonPrimitive("true")) : fail(NOT_BOUGHT, "购买专题后才能学习");
        });
        s.on("/app/course/getgaodunplayallkey/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject course = find(s.data().getAsJsonArray("courses"), r.param("course_id"));
            if (course == null) return fail(1010, "课程不存在");
            if (!free(course) && !vip(r.user)) return fail(NOT_MEMBER, "开通会员后才能观看");
            JsonArray out = new JsonArray();
            for (JsonElement e : course.getAsJsonArray("chapters")) {
                JsonObject ch = e.getAsJsonObject();
                JsonObject item = key(ch.get("video_id").getAsString());
                item.add("id", ch.get("id"));
                item.add("course_id", course.get("id"));
                item.add("chapter_name", ch.get("title"));
                item.add("third_party_id_gaodun", ch.get("video_id"));
                // 播放器按整分钟读时长（数据里是秒）
                item.addProperty("length", String.valueOf(ch.get("length").getAsInt() / 60));
                out.add(item);
            }
            return ok(out);
        });
        // 单个视频的秘钥：试看章节人人可取，其余章节同整课的权限
        s.on("/app/course/getgaodunplaykey/", r -> {
            JsonObject course = courseOfChapter(s, r.param("vid"));
            if (course == null) return fail(1010, "章节不存在");
            boolean demo = course.has("demo") && course.getAsJsonObject("demo").get("id").getAsString().equals(r.param("vid"));
            if (!demo && !free(course) && !vip(r.user)) {
                return fail(NOT_MEMBER, "开通会员后才能观看");
            }
            return ok(key(r.param("video_id")));
        });
        s.on("/app/course/get-video-play-progress/", r -> {
            if (r.user == null) return notSignedIn();
            return ok(new JsonPrimitive(watched(r.user, r.param("chapter_id"))));
        });
        // 加入专题：学习专题里的课程时加入，最近加入的在前
        s.on("/app/course/series/join/", r -> {
            if (r.user == null) return notSignedIn();
            if (find(s.data().getAsJsonArray("series"), r.param("series_id")) == null) return fail(1010, "专题不存在");
            JsonArray joined = study(r.user).getAsJsonArray("series");
            joined.remove(new JsonPrimitive(r.param("series_id")));
            JsonArray out = new JsonArray();
            out.add(r.param("series_id"));
            out.addAll(joined);
            study(r.user).add("series", out);
            return ok(new JsonPrimitive("true"));
        });
        s.on("/app/course/series/newDetail/", r -> {
            JsonObject series = find(s.data().getAsJsonArray("series"), r.param("series_id"));
            return series == null ? fail(1010, "专题不存在") : ok(series(s, series, r.user));
        });
    }
}
