/*
 * Robolectric tests of the course download flow. Before each test a fresh CourseServer comes from
 * Screens.server(), the device is put on Wi-Fi, and the test user is signed in. Each test then
 * drives the screens in turn: DetailsActivity, the DownloadCourseActivity picker, MainActivity's
 * download tab and DownloadVid. Results are checked in three places: the SQLite rows read through
 * DBservice and CourseDB, the mp4 files under external storage, and the server's user record. The
 * percents and video helpers turn rows and vids into values the asserts can compare.
 */
package com.talsalio.xiucaiwang;

import static com.talsalio.xiucaiwang.OldCoursesTest.details;
import static com.talsalio.xiucaiwang.OldCoursesTest.tapRow;
import static com.talsalio.xiucaiwang.OldMainTest.app;
import static com.talsalio.xiucaiwang.OldMainTest.find;
import static com.talsalio.xiucaiwang.OldMainTest.connected;
import static com.talsalio.xiucaiwang.OldMainTest.signIn;
import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.talsalio.xiucaiwang.Business.UserData;

import com.talsalio.xiucaiwang.db.CourseDB;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.service.DBOpenHepler;
import com.talsalio.xiucaiwang.service.DBservice;
import com.talsalio.xiucaiwang.service.DownloadInfo;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.video.Download;
import com.talsalio.xiucaiwang.video.IjkFullVideoActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Downloads of the older line: chapters picked, fetched through the Polyv stand-in into the SQLite tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OldDownloadsTest {

    /**
     * Replaced before every test, so the user records and requests a test reads belong to that
     * test alone.
     */
    private CourseServer server;

    @Before
    public void start() {
        server = server();
        // The connection is set before any screen opens, so the download steps below meet no
        // network question.
        connected(ConnectivityManager.TYPE_WIFI);
        signIn(server);
    }

    @After
    public void close() {
        // Closes every screen a test opened, so none of them reaches the next test.
        closeAll();
    }

    @Test
    public void pickedChaptersAreDownloadedListedPlayedAndDeleted() {
        // Course 101 is free to this user. Its download button leads straight to the chapter
        // picker, with no gate in between.
        DetailsActivity course = details("101", "总账会计入门");
        click(course, R.id.button_download_course);
        Intent pick = nextStarted(course);
        assertEquals(DownloadCourseActivity.class.getName(), pick.getComponent().getClassName());
        // The details page is closed first, so that only the picker, opened from the captured
        // intent, is running.
        closeAll();

        DownloadCourseActivity picker = open(pick);
        ListView chapters = picker.findViewById(R.id.content_downloadcourse_lw);
        tapRow(chapters, "总账会计入门（上）");
        tapRow(chapters, "总账会计入门（下）");
        // Confirming with two chapters picked finishes the picker at once, while the downloads
        // continue in the background.
        click(picker, R.id.rightbutton_downloadcourse_tw);
        assertTrue(picker.isFinishing());
        // Passes only once both rows for course 101 report 100, in the order getDownloadFiles
        // returns them. "100,100" is two finished chapters.
        waitFor("both downloaded", () -> percents(new DBservice(app()).getDownloadFiles(101)).equals("100,100"));
        assertTrue(video("v10102").isFile());
        // The server records the downloaded course under the user's downloads key, as a JSON array
        // of id strings.
        assertEquals("[\"101\"]", server.user(OldMainTest.PHONE).get("downloads").toString());

        // the download tab (MainActivity with code 2, as view/RemindDialog opens it)
        MainActivity main = open(new Intent(app(), MainActivity.class).putExtra("code", "2"));
        waitFor("the downloaded course", () -> find(main, "总账会计入门") != null);
        // This is the course row's summary, with the count of cached chapters and their total
        // size. find needs the whole text to match.
        assertNotNull(find(main, "已缓存2节 | 2.7M"));
        tapRow(main.findViewById(R.id.itemshow_fgdownload_listview), "总账会计入门");
        Intent opened = nextStarted(main);
        assertEquals(DownloadVid.class.getName(), opened.getComponent().getClassName());
        closeAll();

        DownloadVid downloaded = open(opened);
        ListView rows = downloaded.findViewById(R.id.content_atdownloadvid_lw);
        waitFor("the chapters", () -> find(rows, "总账会计入门（下）") != null);
        tapRow(rows, "总账会计入门（下）");
        Intent play = nextStarted(downloaded);
        assertEquals(IjkFullVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player receives both ids as strings. The vid is what names the file on disk.
        assertEquals("v10102", play.getStringExtra("vid"));
        assertEquals("10102", play.getStringExtra("chapter_id"));

        // Deletion on this screen needs these three clicks in this order. The asserts below check
        // its effect on the DownloadInfo rows, the download_course table and the mp4 file.
        click(downloaded, R.id.title_right_btn);
        click(downloaded, R.id.leftbutton_atdownloadvid_tw);
        click(downloaded, R.id.rightbutton_atdownloadvid_tw);
        assertTrue(downloaded.isFinishing());
        assertTrue(new DBservice(app()).getDownloadFiles(101).isEmpty());
        assertTrue(new CourseDB(app()).getCouseList().isEmpty());
        assertFalse(video("v10102").exists());
    }

    @Test
    public void downloadingPassesItsGatesFirst() {
        // Course 102 is gated for this user. The download click shows a dialog, found by its
        // left_dialog_textview, instead of starting the picker.
        DetailsActivity paid = details("102", "凭证与账簿");
        click(paid, R.id.button_download_course);
        waitFor("the member gate", () -> paid.findViewById(R.id.left_dialog_textview) != null);
        closeAll();

        // With the is_activate preference at 0, the same free course asks the user to bind a
        // phone.
        UIUtils.putInt(app(), "is_activate", 0);
        DetailsActivity notActivated = details("101", "总账会计入门");
        click(notActivated, R.id.button_download_course);
        waitFor("the bind question", () -> find(notActivated, "您的账号未激活,请绑定手机激活哦") != null);
        closeAll();

        // a member may keep three courses
        UIUtils.putInt(app(), "is_activate", 1);
        // Three filler course rows are written straight into download_course, with empty title and
        // image, to reach the limit.
        SQLiteDatabase db = new DBOpenHepler(app()).getWritableDatabase();
        for (String id : new String[]{"104", "105", "113"}) {
            db.execSQL("insert into download_course(courseId,title,img) values(?,?,?)", new Object[]{id, "", ""});
        }
        db.close();
        DetailsActivity full = details("101", "总账会计入门");
        click(full, R.id.button_download_course);
        waitForToast("您的下载课程数量已达上限");
        // At the limit only a toast appears, and no screen is started.
        assertNull(shadowOf(full).getNextStartedActivity());
        // This clears the three filler rows, so the next attempt is no longer blocked.
        new CourseDB(app()).deleteEmptyCourse();

        DetailsActivity course = details("101", "总账会计入门");
        click(course, R.id.button_download_course);
        DownloadCourseActivity picker = open(nextStarted(course));
        // Confirming with nothing picked gives the toast and does not leave the picker.
        click(picker, R.id.rightbutton_downloadcourse_tw);
        waitForToast("请选择你要下载的章节");
        // With an empty token, confirming a picked chapter sends the user to SMS sign-in. No
        // download row is written, as the last assert shows.
        UserData.setToken("");
        tapRow(picker.findViewById(R.id.content_downloadcourse_lw), "总账会计入门（上）");
        click(picker, R.id.rightbutton_downloadcourse_tw);
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
        assertTrue(new DBservice(app()).getDownloadFiles(101).isEmpty());
    }

    @Test
    public void theDownloadTabDeletesAPickedCourse() {
        // The tab is built through an ActivityController rather than open, so its lifecycle can be
        // driven by hand below.
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("code", "2")).setup();
        MainActivity main = tab.get();
        // With nothing downloaded the tab shows its placeholder image.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_fgdownload_imageview).getVisibility());
        // Chapter 10101 is downloaded directly. The matching course row is then inserted by hand,
        // so the tab has a course to list the chapter under.
        Download.downloadVoid(101, "v10101", app(), "总账会计入门（上）", 10101);
        SQLiteDatabase db = new DBOpenHepler(app()).getWritableDatabase();
        db.execSQL("insert into download_course(courseId,title,img) values(?,?,?)", new Object[]{"101", "总账会计入门", ""});
        db.close();
        waitFor("the download", () -> percents(new DBservice(app()).getDownloadFiles(101)).equals("100"));

        tab.pause().stop().restart().start().resume();// back on the tab after the download
        ListView courses = main.findViewById(R.id.itemshow_fgdownload_listview);
        waitFor("the course", () -> find(courses, "已缓存1节 | 1.2M") != null);
        assertEquals("the placeholder goes", View.GONE, main.findViewById(R.id.img_fgdownload_imageview).getVisibility());
        // The title button hides the radio group. After the tapped course is deleted with the
        // right button, the asserts show the placeholder and the radio group both back.
        click(main, R.id.title_right_btn);
        assertEquals(View.GONE, main.findViewById(R.id.main_radiogroup_set).getVisibility());
        tapRow(courses, "总账会计入门");
        click(main, R.id.rightbutton_fgdownload_tw);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_fgdownload_imageview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_radiogroup_set).getVisibility());
        assertTrue(new DBservice(app()).getDownloadFiles(101).isEmpty());
        assertTrue(new CourseDB(app()).getCouseList().isEmpty());
        assertFalse(video("v10101").exists());
        // A controller built by hand is torn down here, since closeAll is not relied on for it.
        tab.pause().stop().destroy();
    }

    @Test
    public void aStoppedDownloadWaitsToBeResumed() {
        // A chapter row stored with is_stop_download set to 1, with no file yet on disk.
        DownloadInfo stopped = new DownloadInfo();
        stopped.vid = "v10102";
        stopped.title = "总账会计入门（下）";
        stopped.courseId = 101;
        stopped.chapter_id = 10102;
        stopped.bitrate = 1;
        stopped.is_stop_download = 1;
        new DBservice(app()).addDownloadFile(stopped);

        DownloadVid downloaded = open(new Intent(app(), DownloadVid.class).putExtra("courseid", 101));
        ListView rows = downloaded.findViewById(R.id.content_atdownloadvid_lw);
        waitFor("the chapter", () -> find(rows, "总账会计入门（下）") != null);
        // After the screen settles there is still no file, so opening the screen does not resume
        // the stopped download.
        settle();
        assertFalse(video("v10102").exists());
        // The download icon in the first row resumes the download. Afterwards the row reads 100,
        // its stop flag is back at 0, and the file exists.
        rows.getChildAt(0).findViewById(R.id.download_itvid_imageview).performClick();
        waitForToast("下载完成");
        assertEquals("100", percents(new DBservice(app()).getDownloadFiles(101)));
        assertEquals(0, new DBservice(app()).getDownloadFiles(101).get(0).is_stop_download);
        assertTrue(video("v10102").isFile());
    }

    /**
     * Joins each row's getPercent with commas and no trailing comma: two finished rows give
     * "100,100", one gives "100", and an empty list gives "".
     */
    private static String percents(List<DownloadInfo> infos) {
        StringBuilder out = new StringBuilder();
        for (DownloadInfo info : infos) out.append(out.length() == 0 ? "" : ",").append(info.getPercent());
        return out.toString();
    }

    private static File video(String vid) {
        // The path the asserts expect for a vid: external storage, then
        // talsalio/download/<vid>.mp4. For example, v10102 gives talsalio/download/v10102.mp4.
        return new File(Environment.getExternalStorageDirectory(), "talsalio/download/" + vid + ".mp4");
    }
}
