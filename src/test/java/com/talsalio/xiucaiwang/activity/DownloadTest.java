/*
 * Tests the chapter download flow end to end under Robolectric. Each test picks chapters on a
 * course page, then polls the chapter table through `state` until `DownloadManager` records the
 * expected state. It then checks three things: the key requests the server logged under `KEY`, the
 * chapter and course rows, and the files under `downloadgaodun/` on the first available storage.
 * Tests that must catch a download mid-flight hold the monitor of the server returned by
 * `holdFiles`. They release it before `settle()` so the held transfer can end.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.tap;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.openCourse;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.row;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsalio.xiucaiwang.Business.DownloadManager;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.SDCardUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Request path logged once per chapter whose play key is asked for. Counting its entries shows
     * how many chapters were actually requested.
     */
    private static final String KEY = "/app/course/getgaodunplaykey/";

    private CourseServer server;

    @Before
    public void signIn() {
        // Every request and every piece of seeded data the tests assert on is read from this
        // server instance.
        server = server();
        // The session is opened before any screen starts, so the screens' requests carry this
        // token.
        UserData.setToken(server.openSession(PHONE));
        UserData.setIsVip("0");
        CoursePageTest.onWifi();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void exactlyTheCheckedChaptersAreDownloadedWhereTheCodeNamesThem() throws IOException {
        // Only picker row 1 is checked, which is chapter 10102 of course 101.
        pickAndDownload(openCourse("101"), 1);
        waitFor("the finished chapter", () -> state(10102) == DownloadManager.STATE_SUCCESS);
        // A single key request, carrying vid 10102, shows that row 0 was never fetched. No chapter
        // row for 10101 exists either.
        assertEquals(1, server.requests(KEY).size());
        assertEquals("10102", server.requests(KEY).get(0).param("vid"));
        assertNull(chapter(10101));
        // LD is the rate the stored copy must match when the quality setting is left untouched.
        byte[] served = served("v10102", "LD");
        // The finished file carries the `_1` suffix and holds the two header bytes before the
        // video. No file under the bare name may remain.
        assertArrayEquals(withHeader(served), Files.readAllBytes(file("v10102_1").toPath()));
        assertFalse(file("v10102").exists());
        Course course = new CourseDaoUtils(RuntimeEnvironment.getApplication()).queryCourseById(101);
        assertEquals(1, course.getChapterNumber());
        // The course size equals the served video's length, without the two header bytes.
        assertEquals(served.length, course.getCourseSize());
    }

    @Test
    public void myDownloadsListTheCourseAndAFinishedChapterPlaysOffline() {
        // Both rows are checked, so the course ends up with two finished chapters.
        pickAndDownload(openCourse("101"), 0, 1);
        waitFor("both chapters", () -> state(10101) == DownloadManager.STATE_SUCCESS
                && state(10102) == DownloadManager.STATE_SUCCESS);
        // Every screen is closed, so the download list opens fresh and shows what was stored.
        closeAll();

        MyDownloadCourse_AC mine = open(MyDownloadCourse_AC.class);
        ListView courses = mine.findViewById(R.id.itemshow_fgdownload_listview);
        waitFor("the course row", () -> courses.getChildCount() == 1);
        assertNotNull(find(courses, "总账会计入门"));
        long size = new CourseDaoUtils(mine).queryCourseById(101).getCourseSize();
        // The size is bytes divided by 1024 twice, formatted with `#.0`. For example, 1,572,864
        // bytes gives 1.5, so the row reads 已缓存2节 | 1.5M.
        assertNotNull(find(courses, "已缓存2节 | " + new java.text.DecimalFormat("#.0").format(size / 1024.0 / 1024) + "M"));
        tap(courses.getChildAt(0));
        // Tapping the course row starts the chapter list with the course id as a string extra.
        Intent chapters = nextStarted(mine);
        assertEquals("101", chapters.getStringExtra("courseid"));

        MyDownloadChapter_AC list = open(chapters);
        ListView rows = list.findViewById(R.id.content_atdownloadvid_lw);
        waitFor("the chapter rows", () -> rows.getChildCount() == 2);
        assertNotNull(find(rows, "总账会计入门（下）"));
        // Row 1 is the second chapter. Playback must start offline at position 1.
        tap(rows.getChildAt(1));
        Intent play = nextStarted(list);
        assertEquals(FullScreenMediaActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isOffline", false));
        assertEquals(1, play.getIntExtra("CLICK_POSTION", -1));
        // `ALLKEYDATA` is JSON whose `data` array has one entry per chapter. Entry 1 must carry
        // the stored video id and the key saved in chapter 10102's row.
        JsonObject second = new JsonParser().parse(play.getStringExtra("ALLKEYDATA")).getAsJsonObject()
                .getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals("v10102", second.get("third_party_id_gaodun").getAsString());
        assertEquals(chapter(10102).getKey(), second.get("key").getAsString());
    }

    @Test
    public void pauseResumeAndRetryAChapter() {
        NewCourse_AC course = openCourse("101");
        // 暂停：服务器送出文件之前点正在下载的章节
        MyDownloadChapter_AC list;
        pickAndDownload(course, 1);
        // `holdFiles(1)` waits for the one key request. Holding the server's monitor then keeps
        // the file from being sent, so the row tap lands while the state is `STATE_DOWNLOAD`.
        synchronized (holdFiles(1)) {
            waitFor("the download under way", () -> state(10102) == DownloadManager.STATE_DOWNLOAD);
            list = open(new Intent(RuntimeEnvironment.getApplication(), MyDownloadChapter_AC.class).putExtra("courseid", "101"));
            ListView rows = list.findViewById(R.id.content_atdownloadvid_lw);
            waitFor("the chapter row", () -> rows.getChildCount() == 1);
            tap(rows.getChildAt(0));
            assertEquals(DownloadManager.STATE_PAUSE, state(10102));
        }
        // This runs after the lock is released. The state staying `STATE_PAUSE` with no finished
        // file shows that the held transfer did not complete after the release.
        settle();
        assertEquals(DownloadManager.STATE_PAUSE, state(10102));
        assertFalse(file("v10102_1").exists());
        ListView rows = list.findViewById(R.id.content_atdownloadvid_lw);
        // A second tap on the paused row resumes the download to completion.
        tap(rows.getChildAt(0));
        waitFor("the resumed download", () -> state(10102) == DownloadManager.STATE_SUCCESS);
        assertTrue(file("v10102_1").exists());

        // 出错：服务器上暂时没有这一章的视频；恢复后重试
        JsonObject first = server.data().getAsJsonArray("courses").get(0).getAsJsonObject()
                .getAsJsonArray("chapters").get(0).getAsJsonObject();
        first.addProperty("video_id", "v10101-moved");
        pickAndDownload(course, 0);
        waitFor("the failed download", () -> state(10101) == DownloadManager.STATE_ERROR);
        // The id is restored before the retry, so only the retry can succeed.
        first.addProperty("video_id", "v10101");
        list = open(new Intent(RuntimeEnvironment.getApplication(), MyDownloadChapter_AC.class).putExtra("courseid", "101"));
        ListView again = list.findViewById(R.id.content_atdownloadvid_lw);
        waitFor("both rows", () -> again.getChildCount() == 2);
        // The list now shows both chapters. Tapping the failed one retries it.
        tap(find(again, "总账会计入门（上）"));
        waitFor("the retried download", () -> state(10101) == DownloadManager.STATE_SUCCESS);
    }

    @Test
    public void deletingACourseCancelsItsRunningDownloadAndRemovesRowsAndFiles() {
        NewCourse_AC course = openCourse("101");
        pickAndDownload(course, 0);
        waitFor("the finished chapter", () -> state(10101) == DownloadManager.STATE_SUCCESS);
        pickAndDownload(course, 1);
        // Two key requests have been sent by now, one per chapter, so `holdFiles` waits for both
        // before the lock is taken.
        synchronized (holdFiles(2)) {
            waitFor("the download under way", () -> state(10102) == DownloadManager.STATE_DOWNLOAD);
            MyDownloadCourse_AC mine = open(MyDownloadCourse_AC.class);
            ListView courses = mine.findViewById(R.id.itemshow_fgdownload_listview);
            waitFor("the course row", () -> courses.getChildCount() == 1);
            // These three clicks select course 101's row and delete it while chapter 10102 is
            // still held mid-download.
            click(mine, R.id.head_title_button);
            tap(courses.getChildAt(0).findViewById(R.id.checkbox_itvid_checkbox));
            click(mine, R.id.rightbutton_fgdownload_tw);
            // `courseGone` treats a read cut off by a closed connection as "not yet gone", so the
            // wait keeps polling.
            waitFor("the course deleted", () -> courseGone(mine, 101));
        }
        // After the lock is released, nothing may come back. Both chapter rows are gone, and so
        // are the finished file, the partial file and any file under the `_1` name for 10102.
        settle();
        assertNull(chapter(10101));
        assertNull(chapter(10102));
        assertFalse(file("v10101_1").exists());
        assertFalse(file("v10102").exists());
        assertFalse(file("v10102_1").exists());
    }

    @Test
    public void theQualityAndMobileDataSettingsTakeEffect() throws IOException {
        Setting_AC settings = open(Setting_AC.class);
        // The label starts as 高清. One click changes the quality, so the next download fetches HD.
        assertEquals("高清", ((TextView) settings.findViewById(R.id.Rightbutton)).getText().toString());
        click(settings, R.id.Rightbutton);
        pickAndDownload(openCourse("101"), 1);
        waitFor("the finished chapter", () -> state(10102) == DownloadManager.STATE_SUCCESS);
        assertEquals("HD", chapter(10102).getCode_rate());
        // The stored copy must match the HD video served for the same id.
        assertArrayEquals(withHeader(served("v10102", "HD")), Files.readAllBytes(file("v10102_1").toPath()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data becomes the active network for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NewCourse_AC course = openCourse("101");
        // On mobile data, tapping a chapter shows the charge warning before any all-key request is
        // sent.
        row(course, "总账会计入门（上）").performClick();
        assertNotNull(find(course, "您正在使用移动网络观看将产生流量费用"));
        assertTrue(server.requests("/app/course/getgaodunplayallkey/").isEmpty());
        // Choosing to continue still starts full-screen playback.
        click(course, R.id.right_remind_textview);// 继续观看
        assertEquals(FullScreenMediaActivity.class.getName(), nextStarted(course).getComponent().getClassName());

        // `my_switch` is toggled on the settings screen, which is still open. After that, a
        // reopened course page plays at once with no warning.
        click(settings, R.id.my_switch);// 移动网络下不再提醒
        course = openCourse("101");
        row(course, "总账会计入门（上）").performClick();
        assertEquals(FullScreenMediaActivity.class.getName(), nextStarted(course).getComponent().getClassName());
        assertNull(find(course, "您正在使用移动网络观看将产生流量费用"));
    }

    @Test
    public void aStartIsIgnoredOnceDoneAndRestartsADownloadTheAppLeftUnfinished() {
        pickAndDownload(openCourse("101"), 1);
        waitFor("the finished chapter", () -> state(10102) == DownloadManager.STATE_SUCCESS);
        // The file is deleted while the row still says `STATE_SUCCESS`. Whether it reappears tells
        // if a new start fetched anything.
        assertTrue(file("v10102_1").delete());
        Context app = RuntimeEnvironment.getApplication();
        // The arguments mirror chapter 10102 of course 101. A start on a row already in
        // `STATE_SUCCESS` is ignored.
        DownloadManager.getInstance().startDownloadGaodun(app, 1, 101, "v10102", "10102", "总账会计入门",
                "总账会计入门（下）", "", 2, "1500");
        settle();
        assertEquals(DownloadManager.STATE_SUCCESS, state(10102));
        assertFalse("nothing fetched again", file("v10102_1").exists());
        Chapter running = chapter(10102);
        // Storing `STATE_DOWNLOAD` makes the next start treat the chapter as unfinished and fetch
        // it again.
        running.setType(DownloadManager.STATE_DOWNLOAD);// as a download cut off by the app's end leaves it
        new ChapterDaoUtils(app).updateChapter(running);
        DownloadManager.getInstance().startDownloadGaodun(app, 1, 101, "v10102", "10102", "总账会计入门",
                "总账会计入门（下）", "", 2, "1500");
        waitFor("the chapter fetched again", () -> state(10102) == DownloadManager.STATE_SUCCESS);
        assertTrue(file("v10102_1").isFile());
        // The refetch sends no second key request, so the count stays at the first download's one.
        assertEquals(1, server.requests(KEY).size());
    }

    /**
     * The course row is gone. The delete runs on its own thread and closes the shared connection when it is done, so a
     * read that the close cuts off is tried again.
     */
    private static boolean courseGone(Context context, long id) {
        try {
            return new CourseDaoUtils(context).queryCourseById(id) == null;
        } catch (IllegalStateException closedMeanwhile) {
            return false;
        }
    }

    /** Opens the course page's chapter picker, checks these rows and starts the download. */
    private static void pickAndDownload(NewCourse_AC course, int... positions) {
        click(course, R.id.download);
        // The search starts from the picker's cancel view and climbs parents until an ancestor
        // holds `R.id.recy`, which is the picker's root. The loop has no stop if no ancestor has
        // that id.
        View picker = course.findViewById(R.id.cancel);
        while (picker.findViewById(R.id.recy) == null) picker = (View) picker.getParent();
        RecyclerView rows = picker.findViewById(R.id.recy);
        waitFor("the picker rows", () -> rows.getChildCount() > 0);
        for (int position : positions) {
            // Positions are adapter positions. Each must already have a bound view holder, or the
            // lookup returns null.
            rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.all).performClick();
        }
        // This is the picker's own download button, found inside the picker rather than the page's
        // button clicked above.
        picker.findViewById(R.id.download).performClick();
    }

    /**
     * The stand-in's lock, once the key requests sent so far are answered: while a test holds it, the stand-in takes
     * requests but sends no file, so a download stays under way.
     */
    private CourseServer holdFiles(int keysAsked) {
        // Polls up to 200 times, 25 ms apart (about 5 s), until `keysAsked` key requests are
        // logged. It returns the server even if the count is never reached.
        for (int i = 0; i < 200 && server.requests(KEY).size() < keysAsked; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        return server;
    }

    private static Chapter chapter(long id) {
        return new ChapterDaoUtils(RuntimeEnvironment.getApplication()).queryChapterById(id);
    }

    private static int state(long id) {
        Chapter chapter = chapter(id);
        // A missing row gives -1, which matches no `DownloadManager` state, so `waitFor` keeps
        // polling.
        return chapter == null ? -1 : chapter.getType();
    }

    private static File file(String name) {
        // The storage path is joined to `downloadgaodun/` with no separator, so the first entry
        // must already end with one.
        return new File(SDCardUtils.listAvaliableStorage(RuntimeEnvironment.getApplication()).get(0) + "downloadgaodun/" + name);
    }

    private static byte[] served(String videoId, String rate) throws IOException {
        // Fetches the same video the server sends, for example `VIDEO_URL` + `v10102/LD.mp4`, so
        // it can be compared byte for byte with the stored copy.
        try (InputStream in = new URL(GlobalConstants.VIDEO_URL + videoId + "/" + rate + ".mp4").openStream()) {
            return in.readAllBytes();
        }
    }

    /** The stored copy: two zero bytes, then the video. */
    private static byte[] withHeader(byte[] video) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(video, 0, video.length);
        return out.toByteArray();
    }
}
