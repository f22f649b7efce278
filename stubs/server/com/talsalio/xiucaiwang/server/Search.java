package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;

/** 搜索：关键字筛选课程（录播 course_type 1，直播 2）和系列课的标题；两类同一页码分页，各带真实总数 */
final class Search {

    private Search() {
    }

    static void register(CourseServer s) {
        s.on("/app/course/search2/", r -> {
            String key = r.param("key").trim().toLowerCase(Locale.ROOT);
            JsonArray courses = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (matches(c, key)) courses.add(course(c, "1", c.get("play_count").getAsString()));
            }
            for (JsonElement e : s.data().getAsJsonArray("lives")) {
                JsonObject l = e.getAsJsonObject();
                if (matches(l, key)) courses.add(course(l, "2", l.get("signup_num").getAsString()));
            }
            JsonArray series = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("series")) {
                JsonObject o = e.getAsJsonObject();
                if (!matches(o, key)) continue;
                float price = Float.parseFloat(o.get("product_price").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("id", o.get("id").getAsString());
                item.addProperty("title", o.get("title").getAsString());
                // 专业技能系列为 pro，岗位系列为 course
                item.addProperty("type", "jineng".equals(o.get("type").getAsString()) ? "pro" : "course");
                item.addProperty("img_url", o.get("img_url").getAsString());
                item.addProperty("course_count", String.valueOf(o.getAsJsonArray("course_ids").size()));
                item.addProperty("is_vip", price == 0 ? "0" : "1");
                item.addProperty("price", price);
                series.add(item);
            }
            int index = r.intParam("page_index", 1);
            int size = r.intParam("page_size", 10);
            JsonObject course = new JsonObject();
            course.addProperty("course_count", String.valueOf(courses.size()));
            course.add("course", page(courses, index, size));
            JsonObject seriesPart = new JsonObject();
            seriesPart.addProperty("series_count", String.valueOf(series.size()));
            seriesPart.add("series", page(series, index, size));
            JsonObject out = new JsonObject();
            out.add("course", course);
            out.add("series", seriesPart);
            return ok(out);
        });
    }

    private static boolean matches(JsonObject row, String key) {
        return row.get("title").getAsString().toLowerCase(Locale.ROOT).contains(key);
    }

    private static JsonObject course(JsonObject row, String type, String reserveNum) {
        JsonObject item = new JsonObject();
        item.addProperty("id", row.get("id").getAsString());
        item.addProperty("title", row.get("title").getAsString());
        item.addProperty("banner_url", row.get("banner_url").getAsString());
        item.addProperty("reserve_num", reserveNum);
        item.addProperty("is_vip", row.get("is_vip").getAsString());
        item.addProperty("course_type", type);
        return item;
    }
}
