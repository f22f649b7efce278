/*
 * Robolectric tests that drive the full-screen video player the way a course page opens it. Each
 * chapter video is given a length through ShadowMediaPlayer. Simulated playback time passes by
 * advancing the main looper clock with run(). Every test signs in with a session token from the
 * CourseServer returned by Screens.server(). It waits until the server has a given number of
 * progress submissions, then reads the study data stored for the user. closeAll runs after each
 * test, and the tests also call it mid-test, expecting it to produce the final progress report for
 * the chapter that was playing.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.row;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Endpoint path used to count progress submissions; the tests wait on the size of this list.
     */
    private static final String PROGRESS = "/app/course/submit-video-play-progress/";

    private CourseServer server;

    @Before
    public void signInOnWifi() {
        // The server comes first because the session token for PHONE comes from it.
        server = server();
        UserData.setToken(server.openSession(PHONE));
        CoursePageTest.onWifi();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aCoursePlaysPausesSkipsChangesSpeedGoesOnAndResumes() {
        // Each chapter is 90 s long, so course 104's two chapters play for 180 s in total.
        video("v10401", 90);
        video("v10402", 90);
        FullScreenMediaActivity player = play("104", null, "出纳日常实务（上）");
        TextView now = player.findViewById(R.id.tv_curr_time);
        TextView title = player.findViewById(R.id.tv_video_name);
        assertEquals("出纳日常实务（上）", title.getText().toString());
        // A total time of 90 s is formatted as hours, minutes and seconds, giving 00:01:30.
        assertEquals("00:01:30", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());

        // Advancing the clock 20 s moves playback from 0 to 20 s.
        run(20);
        assertEquals("00:00:20", now.getText().toString());
        // The first tap on the picture brings up the control bar; the tap on the play button then
        // pauses playback, so 5 more seconds leave the time at 20 s.
        click(player, R.id.gp_playerctrl);
        click(player, R.id.media_btn_play);
        run(5);
        assertEquals("00:00:20", now.getText().toString());
        // 控制条已自动隐藏：点画面再显示
        assertEquals(View.GONE, player.findViewById(R.id.gp_ctrlbar).getVisibility());
        // The bar is shown again and playback resumes; fast forward adds 10 s (20 to 30), and the
        // fall button then takes 10 s off (back to 20).
        click(player, R.id.gp_playerctrl);
        click(player, R.id.media_btn_play);
        click(player, R.id.img_video_fast);
        // run(0) only runs messages already due, so the seek shows up on screen without any
        // playback time passing.
        run(0);
        assertEquals("00:00:30", now.getText().toString());
        click(player, R.id.img_video_fall);
        run(0);
        assertEquals("00:00:20", now.getText().toString());

        // The speed button opens its group; media_beishu2 sets the label to 1.25X.
        click(player, R.id.media_tv_beishu);
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_beishu_group).getVisibility());
        click(player, R.id.media_beishu2);
        assertEquals("1.25X", ((TextView) player.findViewById(R.id.media_tv_beishu)).getText().toString());
        // The top menu button opens the chapter list and a second tap closes it.
        click(player, R.id.iv_media_top_menu);
        ListView chapters = player.findViewById(R.id.listview_menu);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertEquals(2, chapters.getAdapter().getCount());
        assertNotNull(find(chapters.getAdapter().getView(1, null, chapters), "出纳日常实务（下）"));
        click(player, R.id.iv_media_top_menu);

        // 播完第一节：换到下一节，第一节记为学完
        run(80);
        assertEquals("出纳日常实务（下）", title.getText().toString());
        waitFor("the first chapter's progress", () -> server.requests(PROGRESS).size() == 1);
        // The finished chapter is stored as 1200, not as its 90 s length.
        assertEquals(1200, chapters().get("10401").getAsInt());

        run(30);
        closeAll();
        waitFor("the second chapter's progress", () -> server.requests(PROGRESS).size() == 2);
        int seconds = chapters().get("10402").getAsInt();
        // At least 28 s rather than exactly 30 leaves room for start-up and reporting delay.
        assertTrue(seconds >= 28);
        // Course progress is a whole percentage; with seconds = 30 it is (1200 + 30) * 100 / 2700
        // = 45 under integer division.
        assertEquals((1200 + seconds) * 100 / 2700,
                server.user(PHONE).getAsJsonObject("study").getAsJsonObject("courses").get("104").getAsInt());

        // 再次打开第二节：从上次的位置接着播
        player = play("104", null, "出纳日常实务（下）");
        TextView again = player.findViewById(R.id.tv_curr_time);
        // The reopened chapter must show the stored second count as its current time, formatted by
        // time().
        waitFor("the resume point", () -> time(seconds).equals(again.getText().toString()));
    }

    @Test
    public void pickingAnotherChapterRecordsTheOneThatWasPlaying() {
        video("v10401", 90);
        video("v10402", 90);
        FullScreenMediaActivity player = play("104", null, "出纳日常实务（上）");
        run(30);
        click(player, R.id.gp_playerctrl);
        click(player, R.id.iv_media_top_menu);
        ListView chapters = player.findViewById(R.id.listview_menu);
        // Position 1 is the second chapter; picking it must report the progress of the first
        // chapter, which was still playing.
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
        waitFor("the first chapter's progress", () -> server.requests(PROGRESS).size() == 1);
        assertTrue(chapters().get("10401").getAsInt() >= 28);
        // The newly picked chapter has nothing recorded yet.
        assertFalse(chapters().has("10402"));
        assertEquals("出纳日常实务（下）", ((TextView) player.findViewById(R.id.tv_video_name)).getText().toString());
    }

    @Test
    public void aSeriesCourseReportsItsSeriesAndAsksTheLearningCardAfterSevenMinutes() {
        // 480 s, which the player shows as 00:08:00.
        video("v10401", 480);
        // Passing a cid opens the course as part of series 204.
        FullScreenMediaActivity player = play("104", "204-104", "出纳日常实务（上）");
        assertEquals("00:08:00", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());
        // Six minutes of playback stays under the seven-minute mark, so closing must not ask for a
        // learning-card deduction.
        run(6 * 60);
        closeAll();
        waitFor("the progress", () -> server.requests(PROGRESS).size() == 1);
        waitFor("the series progress", () -> !server.requests("/app/course/series/submitstudyinfo/").isEmpty());
        // The series progress report carries the series-course id in the cids[] parameter.
        assertEquals("204-104", server.requests("/app/course/series/submitstudyinfo/").get(0).param("cids[]"));
        assertTrue(server.requests("/app/learningCard/deductionUseNum/").isEmpty());

        player = play("104", "204-104", "出纳日常实务（上）");
        TextView now = player.findViewById(R.id.tv_curr_time);
        // The reopened chapter resumes at about the 6-minute point.
        waitFor("the resume point", () -> now.getText().toString().startsWith("00:06"));
        // 90 more seconds takes playback past 7 minutes, so closing now triggers exactly one
        // deduction request.
        run(90);
        closeAll();
        waitFor("the card deduction", () -> server.requests("/app/learningCard/deductionUseNum/").size() == 1);
        CourseServer.Request deduction = server.requests("/app/learningCard/deductionUseNum/").get(0);
        assertEquals("104", deduction.param("course_id"));
        assertEquals("1", deduction.param("couType"));
        // 没有学习卡：扣次被拒，进度照样记下
        waitFor("the second progress", () -> server.requests(PROGRESS).size() == 2);
        assertTrue(chapters().get("10401").getAsInt() >= 7 * 60);
    }

    /** The player as the course page opens it (from a series when cid is given) for one chapter, once playing. */
    private FullScreenMediaActivity play(String courseId, String cid, String chapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourse_AC.class)
                .putExtra("COURSETYPE", "LUBO").putExtra("COURSEID", courseId).putExtra("CID", cid);
        NewCourse_AC course = open(intent);
        TextView info = course.findViewById(R.id.chapterInfo);
        waitFor("the course page", () -> info.getText().toString().startsWith("共"));
        row(course, chapter).performClick();
        FullScreenMediaActivity player = open(nextStarted(course));
        waitFor("the video to start", () -> !"00:00:00".equals(
                ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString()));
        return player;
    }

    /**
     * Per-chapter seconds the server has stored for the signed-in user, keyed by chapter id.
     */
    private JsonObject chapters() {
        return server.user(PHONE).getAsJsonObject("study").getAsJsonObject("chapters");
    }

    /**
     * For example, 3725 s gives 01:02:05; Locale.US keeps the digits ASCII.
     */
    private static String time(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Registers a chapter's video (as the player asks for it) with the host's media player: its length. */
    static void video(String videoId, int seconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GlobalConstants.VIDEO_URL + videoId + "/LD.mp4"),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    /** Lets the player run for some seconds. */
    static void run(int seconds) {
        // Advances the paused main looper's clock, running every message due in that span,
        // including the player's progress ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
