package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;
import static com.talsalio.xiucaiwang.server.CourseServer.pageCount;

/**
 * After-course tests: a course's questions (data file "tests"), the user's submitted attempts (his record's
 * "exams": course id, the answers as option ids joined by spaces, time), their score and analysis. A question is
 * right when the chosen options are exactly those with a score.
 */
final class Exams {

    private Exams() {
    }

    static JsonArray attempts(JsonObject user) {
        if (!user.has("exams")) user.add("exams", new JsonArray());
        return user.getAsJsonArray("exams");
    }

    /** The user's newest attempt at this course's test, null when he has none. */
    static JsonObject latest(JsonObject user, String courseId) {
        JsonObject found = null;
        for (JsonElement e : attempts(user)) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(courseId)) found = e.getAsJsonObject();
        }
        return found;
    }

    /** The right options' ids (or labels), in option order, joined by a space. */
    static String right(JsonObject question, String field) {
        List<String> out = new ArrayList<>();
        for (JsonElement o : question.getAsJsonArray("options")) {
            if (Float.parseFloat(o.getAsJsonObject().get("score").getAsString()) > 0) {
                out.add(o.getAsJsonObject().get(field).getAsString());
            }
        }
        return String.join(" ", out);
    }

    static boolean isRight(JsonObject question, String answer) {
        Set<String> chosen = new HashSet<>(Arrays.asList(answer.trim().split(" +")));
        chosen.remove("");
        return chosen.equals(new HashSet<>(Arrays.asList(right(question, "id").split(" "))));
    }

    static int correct(JsonObject test, JsonArray answers) {
        int n = 0;
        JsonArray questions = test.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            if (isRight(questions.get(i).getAsJsonObject(), answers.get(i).getAsString())) n++;
        }
        return n;
    }

    static JsonObject result(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return ok(out);
    }

    static void register(CourseServer s) {
        s.on("/app/course/get-question/", r -> {
            JsonObject test = Courses.test(s, r.param("course_id"));
            if (test == null) return fail(1010, "该课程没有课后测试");
            JsonArray exam = new JsonArray();
            for (JsonElement e : test.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "type", "stem"}) item.add(key, q.get(key));
                JsonArray options = new JsonArray();
                for (JsonElement o : q.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject().deepCopy();
                    option.add("scort", option.remove("score"));
                    options.add(option);
                }
                item.add("option_list", options);
                exam.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("courseExam", exam);
            return ok(out);
        });
        // 交卷：按题目顺序的答案，一题一个；服务端按自己的题目判分后存下
        s.on("/app/course/add-exam/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject info;
            try {
                info = new JsonParser().parse(r.param("questionInfo")).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return result(400, "答卷格式不正确");
            }
            JsonObject test = info.has("course_id") ? Courses.test(s, info.get("course_id").getAsString()) : null;
            if (test == null) return result(400, "该课程没有课后测试");
            JsonArray items = info.has("item") ? info.getAsJsonArray("item") : new JsonArray();
            if (items.size() != test.getAsJsonArray("questions").size()) return result(400, "答题数与题目数不符");
            JsonArray answers = new JsonArray();
            for (JsonElement item : items) {
                String answer = item.getAsJsonObject().get("member_answer").getAsString();
                if (answer.isEmpty()) return result(400, "还有题目未作答");
                answers.add(answer);
            }
            JsonObject attempt = new JsonObject();
            attempt.add("course_id", info.get("course_id"));
            attempt.add("answers", answers);
            attempt.addProperty("add_time", Home.time(System.currentTimeMillis()));
            attempts(r.user).add(attempt);
            return result(200, "交卷成功，答对" + correct(test, answers) + "题");
        });
        s.on("/app/course/question-analysis/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject test = Courses.test(s, r.param("course_id"));
            JsonObject attempt = latest(r.user, r.param("course_id"));
            if (test == null || attempt == null) return fail(1010, "还没有做过这门课的测试");
            JsonArray out = new JsonArray();
            JsonArray questions = test.getAsJsonArray("questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                String answer = attempt.getAsJsonArray("answers").get(i).getAsString();
                List<String> chosen = Arrays.asList(answer.split(" "));
                JsonObject item = new JsonObject();
                for (String key : new String[]{"type", "stem"}) item.add(key, q.get(key));
                item.addProperty("analysise", q.has("analysis") ? q.get("analysis").getAsString() : "");
                item.addProperty("answer", right(q, "id"));
                item.addProperty("answer_letter", right(q, "option"));
                item.addProperty("member_answer", answer);
                JsonArray options = new JsonArray();
                for (JsonElement o : q.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("value", option.get("value"));
                    row.addProperty("answer", Float.parseFloat(option.get("score").getAsString()) > 0 ? 1 : 0);
                    row.addProperty("member_answer_scort", chosen.contains(option.get("id").getAsString()) ? 1 : 0);
                    options.add(row);
                }
                item.add("option_list", options);
                out.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("questionAnalysis", out);
            return ok(data);
        });
        // 做题记录：一门课一条，即它最近一次交卷（记录按课程打开答题卡），最新的在前；totalCount 是页数
        s.on("/app/course/record-making/", r -> {
            if (r.user == null) return notSignedIn();
            JsonArray all = new JsonArray();
            JsonArray attempts = attempts(r.user);
            Set<String> listed = new HashSet<>();
            for (int i = attempts.size() - 1; i >= 0; i--) {
                JsonObject attempt = attempts.get(i).getAsJsonObject();
                if (!listed.add(attempt.get("course_id").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.add("course_id", attempt.get("course_id"));
                row.add("title", Courses.test(s, attempt.get("course_id").getAsString()).get("title"));
                row.add("add_time", attempt.get("add_time"));
                all.add(row);
            }
            int size = r.intParam("page_size", 10);
            JsonObject out = new JsonObject();
            out.addProperty("totalCount", String.valueOf(pageCount(all.size(), size)));
            out.add("recordMaking", page(all, r.intParam("page_index", 1), size));
            return ok(out);
        });
        // 一门课最近一次测试的答题卡
        s.on("/app/course/get-question-card/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject test = Courses.test(s, r.param("course_id"));
            JsonObject attempt = latest(r.user, r.param("course_id"));
            if (test == null || attempt == null) return fail(1010, "还没有做过这门课的测试");
            JsonArray questions = test.getAsJsonArray("questions");
            JsonArray answers = attempt.getAsJsonArray("answers");
            JsonArray items = new JsonArray();
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("question_true", isRight(q, answers.get(i).getAsString()) ? 1 : 2);
                item.add("course_question_id", q.get("id"));
                item.addProperty("answer", right(q, "id"));
                item.add("member_answer", answers.get(i));
                items.add(item);
            }
            int correct = correct(test, answers);
            JsonObject info = new JsonObject();
            info.add("course_id", attempt.get("course_id"));
            info.addProperty("question_correct", String.valueOf(correct));
            info.addProperty("question_total", String.valueOf(questions.size()));
            info.addProperty("rate", correct * 100 / questions.size());
            info.add("getQuestionTrue", items);
            JsonObject data = new JsonObject();
            data.add("memberExamInfo", info);
            return ok(data);
        });
    }
}
