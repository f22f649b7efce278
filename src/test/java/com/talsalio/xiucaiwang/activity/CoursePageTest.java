package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {

    /**
     * The endpoint that receives collect and uncollect changes, with status "0" for uncollect.
     */
    private static final String COLLECT = "/app/course/courseCollect/";

    private CourseServer server;

    @Before
    public void signInOnWifi() {
        // server() resets the seed data, so every test starts from the same collections and study
        // records. The token and VIP flag must be set before any screen opens.
        server = server();
        UserData.setToken(server.openSession(PHONE));
        // "0" makes the user a non-member, which is what locks the member course in
        // aMemberCoursePlaysOnlyItsDemo.
        UserData.setIsVip("0");
        onWifi();
    }

    /** The device is on Wi-Fi, so playing asks no question about mobile data. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a connected Wi-Fi one in the shadow ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aFreeCourseShowsItsPageIsCollectedAndPlays() {
        NewCourse_AC course = openCourse("101");
        for (String text : new String[]{"总账会计入门", "免费", "李老师", "从建账到出报表，一步步讲清总账会计的日常工作。",
                "一、建账；二、记账；三、对账与结账。", "共2章节，2道测试题", "总账会计入门（上）", "总账会计入门（下）", "课后测试"}) {
            // The text is also the assertion message, so a failure names the missing piece.
            assertNotNull(text, find(course, text));
        }

        // 101 was collected: a tap uncollects it, sent when the screen stops
        CheckBox like = course.findViewById(R.id.like);
        assertTrue(like.isChecked());
        like.performClick();
        // Closing the screen stops it, which is when the change is sent. The request then arrives
        // from another thread, hence the wait.
        closeAll();
        waitFor("the uncollect", () -> server.requests(COLLECT).size() == 1);
        assertEquals("0", server.requests(COLLECT).get(0).param("status"));
        // After the uncollect, the user's course collections hold only 106.
        assertEquals(new JsonParser().parse("[\"106\"]"), server.user(PHONE).getAsJsonObject("collections").get("course"));
        course = openCourse("101");
        CheckBox again = course.findViewById(R.id.like);
        assertFalse(again.isChecked());
        again.performClick();
        closeAll();
        waitFor("the collect", () -> server.requests(COLLECT).size() == 2);
        // A new collect puts 101 first in the array.
        assertEquals("101", server.user(PHONE).getAsJsonObject("collections").getAsJsonArray("course").get(0).getAsString());

        course = openCourse("101");
        row(course, "总账会计入门（下）").performClick();
        Intent play = nextStarted(course);
        assertEquals(FullScreenMediaActivity.class.getName(), play.getComponent().getClassName());
        // The position is zero-based, so the second chapter is 1.
        assertEquals(1, play.getIntExtra("CLICK_POSTION", -1));
        assertEquals(1500, play.getIntExtra("PROGRESS", -1));
        assertEquals("101", play.getStringExtra("CourseID"));
        // ALLKEYDATA carries a data array with one entry per chapter. Here entry 1 belongs to the
        // tapped chapter, and its key is 32 characters long.
        JsonArray keys = new JsonParser().parse(play.getStringExtra("ALLKEYDATA")).getAsJsonObject().getAsJsonArray("data");
        assertEquals(2, keys.size());
        assertEquals("v10102", keys.get(1).getAsJsonObject().get("third_party_id_gaodun").getAsString());
        assertEquals(32, keys.get(1).getAsJsonObject().get("key").getAsString().length());

        // The download button opens a chapter picker in the recy list, which fills in
        // asynchronously.
        click(course, R.id.download);
        View picker = course.findViewById(R.id.recy);
        waitFor("the chapter picker", () -> find(picker, "总账会计入门（上）") != null);
        assertNotNull(find(picker, "总账会计入门（下）"));
    }

    @Test
    public void aMemberCoursePlaysOnlyItsDemo() {
        NewCourse_AC course = openCourse("102");
        assertNotNull(find(course, "会员"));
        row(course, "课程介绍").performClick();
        Intent demo = nextStarted(course);
        assertEquals(FullScreenMediaActivity.class.getName(), demo.getComponent().getClassName());
        // The demo plays at position 0, and its key entry carries the demo video id and length.
        assertEquals(0, demo.getIntExtra("CLICK_POSTION", -1));
        JsonObject key = new JsonParser().parse(demo.getStringExtra("ALLKEYDATA")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("v10200", key.get("third_party_id_gaodun").getAsString());
        assertEquals("300", key.get("length").getAsString());

        row(course, "凭证与账簿（上）").performClick();
        waitForToast("没有权限");
        click(course, R.id.download);
        waitForToast("没有权限下载");
        // Because the download is refused, no chapter checkboxes are ever built.
        assertNull(course.findViewById(R.id.downCheckBox));
        // No request to this key endpoint was made, so the locked chapters' keys never left the
        // server.
        assertTrue(server.requests("/app/course/getgaodunplayallkey/").isEmpty());
    }

    @Test
    public void theTestRowAndPlayFollowTheirGates() {
        NewCourse_AC course = openCourse("101");
        row(course, "课后测试").performClick();
        Intent test = nextStarted(course);
        assertEquals(Exercise_AC.class.getName(), test.getComponent().getClassName());
        assertEquals("101", test.getStringExtra("COURSEID"));
        // The screen is closed before the seed data changes, so the next open reads the new data.
        closeAll();

        // 有试听章节的免费课：试听不放在前面，第一节也要学完
        JsonArray courses = server.data().getAsJsonArray("courses");
        courses.get(0).getAsJsonObject().add("demo", courses.get(1).getAsJsonObject().get("demo"));
        // Removing 10101's study record leaves the first chapter unfinished.
        server.user(PHONE).getAsJsonObject("study").getAsJsonObject("chapters").remove("10101");
        course = openCourse("101");
        row(course, "课后测试").performClick();
        waitForToast("您需要学完所有章节才能参加课后练习");
        // With the gate refusing, no screen is started at all.
        assertNull(shadowOf(course).getNextStartedActivity());
        closeAll();

        // An empty token means signed out. Both playing and collecting then start Logging_AC
        // instead.
        UserData.setToken("");
        course = openCourse("101");
        row(course, "总账会计入门（上）").performClick();
        assertEquals(Logging_AC.class.getName(), nextStarted(course).getComponent().getClassName());
        click(course, R.id.like);
        assertEquals(Logging_AC.class.getName(), nextStarted(course).getComponent().getClassName());
        // The box stays unchecked, so the tap changes nothing while signed out.
        assertFalse(((CheckBox) course.findViewById(R.id.like)).isChecked());
        assertTrue(server.requests("/app/course/getgaodunplayallkey/").isEmpty());
    }

    @Test
    public void theOlderCoursePageListsTheChaptersAndPlaysTheTappedOne() {
        // 101's chapters listed last first: the rows go by chapter id, the player by the list
        JsonArray chapters = server.data().getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonArray("chapters");
        // remove(0) returns the first chapter and add appends it; with two chapters this reverses
        // the order.
        chapters.add(chapters.remove(0));
        CourseDetail_AC course = open(new Intent(RuntimeEnvironment.getApplication(), CourseDetail_AC.class)
                .putExtra("COURSETYPE", "LUBO").putExtra("COURSEID", "101"));
        // The label's "2." number follows the chapter id, so it still names the second chapter
        // after the swap.
        waitFor("the chapters", () -> find(course, "2.\t总账会计入门（下）") != null);
        View row = find(course, "2.\t总账会计入门（下）");
        while (row.getId() != R.id.all) row = (View) row.getParent();
        row.performClick();
        Intent play = nextStarted(course);
        assertEquals(FullScreenMediaActivity.class.getName(), play.getComponent().getClassName());
        JsonArray keys = new JsonParser().parse(play.getStringExtra("ALLKEYDATA")).getAsJsonObject().getAsJsonArray("data");
        // Whatever the list order, the key at CLICK_POSTION must be the tapped chapter's video.
        assertEquals("v10102", keys.get(play.getIntExtra("CLICK_POSTION", -1)).getAsJsonObject().get("third_party_id_gaodun").getAsString());
    }

    /** The course page as the home tab opens it, once its permission reply has built it. */
    static NewCourse_AC openCourse(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourse_AC.class)
                .putExtra("COURSETYPE", "LUBO").putExtra("COURSEID", id);
        NewCourse_AC course = open(intent);
        TextView chapters = course.findViewById(R.id.chapterInfo);
        // The chapter info text starts with "共" only once the reply has built the page, which
        // makes it a readiness signal.
        waitFor("the course page", () -> chapters.getText().toString().startsWith("共"));
        return course;
    }

    /** The tappable chapter row that shows this title. */
    static View row(Activity screen, String title) {
        // The title must be shown inside a chapterItem view, because the walk climbs parents until
        // it reaches that id.
        View view = find(screen, title);
        while (view.getId() != R.id.chapterItem) view = (View) view.getParent();
        return view;
    }

    static TextView find(Activity screen, String text) {
        // Searches from the decor view, so the whole window is covered, dialogs in that window
        // included.
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The TextView below root that shows exactly this text, or null. */
    static TextView find(View root, String text) {
        // Matches the whole text exactly, not a prefix or substring.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // The search is depth-first in child order, and the first match found wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
