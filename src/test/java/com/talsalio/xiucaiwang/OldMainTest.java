/*
 * Robolectric tests of MainActivity's course, download and me tabs, and of how a watched chapter's
 * study log reaches the server. The intent's code extra selects the tab: none for the course tab,
 * "1" for me and "2" for downloads. The class also holds static helpers the other test classes
 * import. These are the user's phone, the application context, sign-in through UserUtils, the
 * network shadow, the player's media entry and the text search over views. Each test gets a new
 * CourseServer and closes all screens at the end.
 */
package com.talsalio.xiucaiwang;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.tap;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talsalio.xiucaiwang.db.StudyLogDB;
import com.talsalio.xiucaiwang.domain.BaseLoginBean;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.utils.UserUtils;
import com.talsalio.xiucaiwang.video.IjkFullVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The older main screen (course, download and me tabs) and the study logs it sends. */
@RunWith(RobolectricTestRunner.class)
public class OldMainTest {

    /**
     * The phone of the user the server knows. Sign-in, session and user-record lookups in several
     * test classes go through it.
     */
    static final String PHONE = "13800000001";
    /**
     * The path whose recorded requests show which chapter ids the study log sent.
     */
    static final String SUBMIT_STUDY = "/app/course/submitstudyinfo/";

    private CourseServer server;

    @Before
    public void start() {
        server = server();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void theCourseDownloadAndMeTabs() {
        // view/AgainDialog starts it without extras: the course tab
        MainActivity main = open(new Intent(app(), MainActivity.class));
        waitFor("the course tab", () -> find(main, "出纳岗位训练营") != null);
        // Each category title must be on screen. The text is passed as the assert message, so a
        // failure names the missing one.
        for (String text : new String[]{"会计实务", "税务筹划", "财务管理", "总账会计岗位训练营"}) assertNotNull(text, find(main, text));
        // one course slide in the banner; a tap opens its course
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.course_linearlayout_dot)).getChildCount());
        tap(main.findViewById(R.id.course_viewpager_head));
        Intent slide = nextStarted(main);
        assertEquals(DetailsActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals("101", slide.getStringExtra("id"));
        // below: each category with its newest courses
        ListView list = main.findViewById(R.id.course_listview_list);
        // find skips views that are not visible, so the list is moved past the banner before the
        // category cards are looked for.
        list.setSelection(1);
        waitFor("the category cards", () -> find(main, "银行对账技巧") != null);
        assertNotNull(find(main, "财务报表阅读"));

        click(main, R.id.main_radiobutton_download);
        waitFor("the download tab", () -> find(main, "离线缓存") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_fgdownload_imageview).getVisibility());

        click(main, R.id.main_radiobutton_me);
        waitFor("the me tab", () -> find(main, "点击登录") != null);
        // While signed out, the study-progress entry sends the user to SMS sign-in.
        click(main, R.id.fragment_me_studyschedule);
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        closeAll();

        // signed in, SMSLoginActivity opens the me tab (code 1)
        signIn(server);
        MainActivity me = open(new Intent(app(), MainActivity.class).putExtra("code", "1"));
        waitFor("the user's name", () -> find(me, "张会计") != null);
        // Opening the me tab while signed in checks the session on the server at least once.
        assertTrue(server.requests("/app/account/checklogin/").size() > 0);
        click(me, R.id.fragment_me_myvip);
        assertEquals(MyVIPActivity.class.getName(), nextStarted(me).getComponent().getClassName());
    }

    @Test
    public void aWatchedChapterIsLoggedAndSentFromTheMeTab() {
        signIn(server);
        // Registers the video with the MediaPlayer shadow before the player opens; without this it
        // has no media to play.
        playable(server, "v10602");
        // ListAdapter plays a downloaded chapter with its vid and chapter id
        open(new Intent(app(), IjkFullVideoActivity.class)
                .putExtra("vid", "v10602").putExtra("chapter_id", "10602"));
        waitFor("the logged chapter", () -> new StudyLogDB(app()).getAllStudyLog().size() == 1);
        closeAll();

        MainActivity main = open(new Intent(app(), MainActivity.class).putExtra("code", "1"));
        waitFor("the me tab", () -> find(main, "学习进度") != null);
        click(main, R.id.fragment_me_studyschedule);
        // Switching tabs before the server answers must not lose the reply. The plan screen still
        // starts, and the local log is emptied.
        click(main, R.id.main_radiobutton_course);// another tab before the reply
        assertEquals(StudyPlanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        CourseServer.Request sent = server.requests(SUBMIT_STUDY).get(0);
        // The request carries the chapter id as a chapter_ids[] parameter.
        assertEquals("10602", sent.param("chapter_ids[]"));
        assertTrue(new StudyLogDB(app()).getAllStudyLog().isEmpty());
        JsonObject study = server.user(PHONE).getAsJsonObject("study");
        // The server keeps watched seconds per chapter, and a whole percent per course: 1800 of
        // 2700 is 66.7, kept as 66.
        assertEquals(1500, study.getAsJsonObject("chapters").get("10602").getAsInt());
        // 10601 300 of 1200 seconds and 10602 all 1500: 1800 of 2700
        assertEquals(66, study.getAsJsonObject("courses").get("106").getAsInt());
    }

    /** Lets the stand-in's MediaPlayer play the Polyv video of this id from the course server: two seconds long. */
    static void playable(CourseServer server, String vid) {
        // The data source must equal the URL the player is given: the server's base URL, then
        // /files/polyv/<vid>.mp4. The MediaInfo holds a 2000 ms duration and a 100 ms preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/polyv/" + vid + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 100));
    }

    static Context app() {
        // The Robolectric application; every helper here uses this one context for preferences,
        // services and intents.
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as the older sign-in screens do: the login answer's fields kept by UserUtils. */
    static void signIn(CourseServer server) {
        // The stored user record is deep-copied, so adding the token changes only the copy and not
        // the server's record.
        JsonObject login = server.user(PHONE).deepCopy();
        // openSession returns the new session's token, which joins the login fields as "token".
        login.addProperty("token", server.openSession(PHONE));
        UserUtils.setLoginUserInfo(app(), new Gson().fromJson(login, BaseLoginBean.class));
    }

    /** The device's connection: on Wi-Fi (ConnectivityManager.TYPE_WIFI) playing and downloading ask nothing. */
    static void connected(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadowed ConnectivityManager report a connected, available network of the
        // given type, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static TextView find(Activity screen, String text) {
        // Searches from the window's decor view, so the whole of the screen's layout is covered.
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The shown TextView below root with exactly this text, or null. */
    static TextView find(View root, String text) {
        // Only each view's own visibility is checked. Since a hidden group is never entered,
        // nothing under an invisible or gone parent can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            // Matches the whole text exactly; a TextView holding more than the text, or less, does
            // not count.
            return text.equals(((TextView) root).getText().toString()) ? (TextView) root : null;
        }
        TextView found = null;
        // Depth first in child order, stopping at the first match. A view that is neither a
        // TextView nor a ViewGroup returns null.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }
}
