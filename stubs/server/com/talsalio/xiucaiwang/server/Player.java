package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.Home.find;

/**
 * The player's and the live lessons' side: watching progress (kept in the user's study: chapters in seconds,
 * courses in percent), the learning-card deduction (refused: no user holds a card), a live's detail, the right
 * to watch it, reserving it, its room and the live card; and the files the player and the material preview
 * fetch: a small video file per video id and rate under /files/pub/, a generated PDF for each PDF material.
 */
final class Player {

    static final int NO_LIVE = 1010;
    static final int NO_CARD = 1024;

    private Player() {
    }

    /** A video file (pub/<video id>/<LD|HD>.mp4) or a PDF material by its name under /files/; null for others. */
    static byte[] file(CourseServer s, String name) {
        String[] part = name.startsWith("pub/") ? name.substring(4).split("/") : new String[0];
        if (part.length == 2 && videoIds(s).contains(part[0]) && (part[1].equals("LD.mp4") || part[1].equals("HD.mp4"))) {
            return video(part[0], part[1].startsWith("HD"));
        }
        for (JsonElement c : s.data().getAsJsonArray("courses")) {
            if (!c.getAsJsonObject().has("files")) continue;
            for (JsonElement f : c.getAsJsonObject().getAsJsonArray("files")) {
                if (f.getAsJsonObject().get("file_type").getAsString().equals("pdf")
                        && f.getAsJsonObject().get("file_url").getAsString().equals("/files/" + name)) {
                    return pdf(c.getAsJsonObject().get("id").getAsString(), 2);
                }
            }
        }
        return null;
    }

    private static List<String> videoIds(CourseServer s) {
        List<String> ids = new ArrayList<>();
        for (JsonElement c : s.data().getAsJsonArray("courses")) {
            for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("chapters")) {
                ids.add(ch.getAsJsonObject().get("video_id").getAsString());
            }
            if (c.getAsJsonObject().has("demo")) {
                ids.add(c.getAsJsonObject().getAsJsonObject("demo").get("video_id").getAsString());
            }
        }
        return ids;
    }

    /** A video file: an MP4 file-type box, then bytes drawn from the id; 32-63 KiB, twice that in HD. */
    static byte[] video(String id, boolean hd) {
        int size = (32 + Math.floorMod(id.hashCode(), 32)) * 1024 * (hd ? 2 : 1);
        byte[] body = new byte[size];
        byte[] head = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, body, 0, head.length);
        for (int i = head.length; i < size; i++) body[i] = (byte) (i * 131 + id.hashCode());
        return body;
    }

    /** A minimal PDF with the given number of letter-size pages, each naming its course and page. */
    static byte[] pdf(String courseId, int pages) {
        int fontObj = 3 + pages * 2;
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i * 2).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (Course " + courseId + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (4 + i * 2)
                    + " 0 R /Resources << /Font << /F1 " + fontObj + " 0 R >> >> >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The chapter (or the demo) of a course by id, null when the course has none such. */
    private static JsonObject chapter(JsonObject course, String chapterId) {
        JsonObject ch = find(course.getAsJsonArray("chapters"), chapterId);
        return ch != null || !course.has("demo") ? ch : find(asArray(course.getAsJsonObject("demo")), chapterId);
    }

    private static JsonArray asArray(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Keeps the seconds watched of a chapter; a finished chapter counts as watched to its length. */
    static void watch(JsonObject user, JsonObject course, JsonObject chapter, int seconds, boolean complete) {
        JsonObject study = Courses.study(user);
        if (!study.has("chapters")) study.add("chapters", new JsonObject());
        int length = chapter.get("length").getAsInt();
        study.getAsJsonObject("chapters").addProperty(chapter.get("id").getAsString(),
                complete ? length : Math.max(0, Math.min(seconds, length)));
        courseProgress(user, course);
    }

    /** The course's percent from its chapters' seconds; it never goes down (watching again from the start). */
    private static void courseProgress(JsonObject user, JsonObject course) {
        long watched = 0;
        long total = 0;
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            int length = ch.get("length").getAsInt();
            watched += Math.min(length, Courses.watched(user, ch.get("id").getAsString()));
            total += length;
        }
        String id = course.get("id").getAsString();
        int percent = (int) Math.max(Home.progress(user, id), total == 0 ? 0 : watched * 100 / total);
        JsonObject study = Courses.study(user);
        if (!study.has("courses")) study.add("courses", new JsonObject());
        study.getAsJsonObject("courses").addProperty(id, percent);
    }

    private static boolean ended(JsonObject live) {
        return "3".equals(Home.live(live, null).get("is_live").getAsString());
    }

    private static boolean free(JsonObject live) {
        return "0".equals(live.get("is_vip").getAsString());
    }

    /** A live's detail page: its times and state as the lists show them, texts, teacher and replay course. */
    static JsonObject liveDetail(CourseServer s, JsonObject live, JsonObject user) {
        JsonObject out = Home.live(live, user);
        out.add("is_vip", live.get("is_vip"));
        out.addProperty("is_finish", ended(live) ? 1 : 0);
        out.addProperty("video_course_id", live.get("course_id").getAsInt());
        out.addProperty("reserve_count", live.get("signup_num").getAsString());
        out.add("selling_point", live.get("selling_point"));
        out.add("content_short", live.get("content_short"));
        for (String key : new String[]{"brief", "income", "outline"}) out.add("course_" + key, live.get(key));
        JsonObject teacher = find(s.data().getAsJsonArray("teachers"), live.get("tutor_id").getAsString());
        JsonObject t = new JsonObject();
        t.add("tutor_id", teacher.get("id"));
        t.add("name", teacher.get("nickname"));
        t.add("avatar", teacher.get("avatar_large"));
        t.add("company", teacher.get("company"));
        t.add("position", teacher.get("position"));
        out.add("teacher", t);
        return out;
    }

    /** The room a user joins: the live service's room number and site, his name in it; not after the end. */
    static JsonObject room(JsonObject live, JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("title", live.get("title"));
        out.add("live_room_num", live.get("room_num"));
        out.add("webcast_id", live.get("webcast_id"));
        out.addProperty("domain", "live.course.example");
        out.addProperty("service_type", "training");
        out.addProperty("live_room_platform_url", "/m/live/" + live.get("id").getAsString() + "/");
        out.add("nickname", user.get("username"));
        out.addProperty("is_watch_live", 1);
        out.addProperty("is_live_true", "2".equals(Home.live(live, user).get("is_live").getAsString()) ? 1 : 0);
        return out;
    }

    static void register(CourseServer s) {
        // 播放进度：progress 为 [{chapter_id, is_complete, play_video_progress(秒)}]
        s.on("/app/course/submit-video-play-progress/", r -> {
            if (r.user == null) return notSignedIn();
            JsonArray list;
            try {
                list = new JsonParser().parse(r.param("progress")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail(NO_LIVE, "进度格式不对");
            }
            for (JsonElement e : list) {
                JsonObject log = e.getAsJsonObject();
                String id = log.get("chapter_id").getAsString();
                JsonObject course = Courses.courseOfChapter(s, id);
                if (course == null) return fail(NO_LIVE, "章节不存在");
                watch(r.user, course, chapter(course, id), log.get("play_video_progress").getAsInt(),
                        log.get("is_complete").getAsInt() == 1);
            }
            return ok(new JsonPrimitive("true"));
        });
        // 专题里的课学过：cids[] 为“专题-课程”，课程进度按各章节重算
        s.on("/app/course/series/submitstudyinfo/", r -> {
            if (r.user == null) return notSignedIn();
            String[] cid = r.param("cids[]").split("-");
            JsonObject series = find(s.data().getAsJsonArray("series"), cid[0]);
            if (series == null || cid.length < 2 || !series.getAsJsonArray("course_ids").contains(new JsonPrimitive(cid[1]))) {
                return fail(NO_LIVE, "课程不存在");
            }
            courseProgress(r.user, find(s.data().getAsJsonArray("courses"), cid[1]));
            return ok(new JsonPrimitive("true"));
        });
        // 学习卡扣次：没有用户持有学习卡
        s.on("/app/learningCard/deductionUseNum/", r -> {
            if (r.user == null) return notSignedIn();
            if (find(s.data().getAsJsonArray("courses"), r.param("course_id")) == null) return fail(NO_LIVE, "课程不存在");
            return fail(NO_CARD, "您没有可用的学习卡");
        });
        s.on("/app/live/detail/", r -> {
            JsonObject live = find(s.data().getAsJsonArray("lives"), r.param("course_id"));
            return live == null ? fail(NO_LIVE, "直播不存在") : ok(liveDetail(s, live, r.user));
        });
        // 观看直播的权限：免费直播人人有；会员直播要直播卡，没有用户持有
        s.on("/app/checkPower/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject live = find(s.data().getAsJsonArray("lives"), r.param("id"));
            if (!"live".equals(r.param("category")) || live == null) return fail(NO_LIVE, "直播不存在");
            JsonObject have = new JsonObject();
            have.addProperty("is_have", free(live) ? 1 : 0);
            JsonObject out = new JsonObject();
            out.add("live", have);
            return ok(out);
        });
        // 预约：记入用户的 reserved_lives（新的在前），报名人数加一；已结束的不能预约
        s.on("/app/live/reserve/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject live = find(s.data().getAsJsonArray("lives"), r.param("course_id"));
            if (live == null) return fail(NO_LIVE, "直播不存在");
            if (ended(live)) return fail(NO_LIVE, "直播已结束");
            JsonArray reserved = r.user.getAsJsonArray("reserved_lives");
            if (!reserved.contains(live.get("id"))) {
                JsonArray out = new JsonArray();
                out.add(live.get("id"));
                out.addAll(reserved);
                r.user.add("reserved_lives", out);
                live.addProperty("signup_num", live.get("signup_num").getAsInt() + 1);
            }
            return ok(new JsonPrimitive("true"));
        });
        // 直播间：已结束的进不去，会员直播要会员
        s.on("/app/live/newRoominfo/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject live = find(s.data().getAsJsonArray("lives"), r.param("course_id"));
            if (live == null || ended(live)) return fail(NO_LIVE, live == null ? "直播不存在" : "直播已结束");
            if (!free(live) && !Courses.vip(r.user)) return fail(Courses.NOT_MEMBER, "开通会员后才能观看");
            return ok(room(live, r.user));
        });
        s.on("/app/live/liveCardInfo/", r -> {
            JsonObject card = s.data().getAsJsonObject("live_card");
            if (!card.get("type").getAsString().equals(r.param("live_card_type"))) return fail(NO_LIVE, "没有这种直播卡");
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "product_name", "price", "term"}) out.add(key, card.get(key));
            return ok(out);
        });
    }
}
