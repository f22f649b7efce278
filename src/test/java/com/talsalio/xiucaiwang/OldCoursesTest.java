/*
 * Covers the older course screens with Robolectric. It reuses OldMainTest's helpers for the app
 * context, text lookup, sign-in, marking a video playable and setting the network type, and
 * Screens for opening screens and waiting. Each test starts from the server on Wi-Fi and closes
 * every screen afterwards. The checks look at rows on screen, the intents the screens start, and
 * the requests and user data the server recorded. The tall screen qualifier lets more list rows
 * lay out, which the row helpers need because they only search laid-out children.
 */
package com.talsalio.xiucaiwang;

import static com.talsalio.xiucaiwang.OldMainTest.app;
import static com.talsalio.xiucaiwang.OldMainTest.find;
import static com.talsalio.xiucaiwang.OldMainTest.playable;
import static com.talsalio.xiucaiwang.OldMainTest.connected;
import static com.talsalio.xiucaiwang.OldMainTest.signIn;
import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older course pages: categories, details with the Polyv player, topics, search and "guess you like". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OldCoursesTest {

    private static final String CHECKPLAY = "/app/course/checkplay/";

    private CourseServer server;

    /**
     * Wi-Fi is the default, so playback skips the mobile-data question unless a test switches to
     * TYPE_MOBILE.
     */
    @Before
    public void start() {
        server = server();
        connected(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aCategoryListIsFilteredAndSortedByItsPanels() {
        // CourseFragment's category strip: id, name and position of the category
        CourseFLActivity list = open(new Intent(app(), CourseFLActivity.class)
                .putExtra("id", "2").putExtra("name", "税务筹划").putExtra("postion", 1));
        ListView courses = list.findViewById(R.id.atcoursefl_list_one);
        // The first list is checked in its default newest-first order, before any panel is used.
        waitFor("the newest courses", () -> titles(courses).equals(Arrays.asList("税前扣除项目", "所得税汇算清缴", "小规模纳税人政策",
                "进项税额抵扣", "增值税申报实操", "研发费用加计扣除")));

        // Panel three's option re-sorts the list, and only its new first title is checked.
        click(list, R.id.three);
        click(list, R.id.coursefl_texttwo_zonghe);
        waitFor("the most played", () -> titles(courses).get(0).equals("增值税申报实操"));
        // Panel one loads the category tree into its own list; tapping a sub-category narrows the
        // courses and writes its name into the panel's label.
        click(list, R.id.one);
        waitFor("the category tree", () -> find(list, "增值税") != null);
        tapRow(list.findViewById(R.id.atcoursefl_list_three), "增值税");
        waitFor("one sub-category", () -> titles(courses).equals(Arrays.asList("增值税申报实操", "小规模纳税人政策", "进项税额抵扣")));
        assertEquals("增值税", ((TextView) list.findViewById(R.id.textone)).getText().toString());
        // Panel two's option keeps two of that sub-category's three courses.
        click(list, R.id.two);
        click(list, R.id.coursefl_texttwo);
        waitFor("its member courses", () -> titles(courses).equals(Arrays.asList("增值税申报实操", "进项税额抵扣")));

        tapRow(courses, "进项税额抵扣");
        Intent details = nextStarted(list);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("107", details.getStringExtra("id"));
        // The course cover is stored under void_image as a full URL built from the server's base
        // address.
        assertEquals(server.baseUrl() + "/files/img/course107.png", UIUtils.getString(app(), "void_image", ""));
    }

    @Test
    public void aFreeChapterPlaysAPaidOneKeepsItsGateAndRelatedCoursesOpen() {
        signIn(server);
        // The chapter's video must be marked playable before the page opens, or waiting for
        // isPlaying cannot succeed.
        playable(server, "v10102");
        DetailsActivity free = details("101", "总账会计入门");
        assertNotNull(find(free, "免费"));
        assertNotNull(find(free, "10人已学"));
        click(free, R.id.button_section_details);
        tapRow(free.findViewById(R.id.listview_courseparticulars_listview), "总账会计入门（下）");
        IjkVideoView video = free.findViewById(R.id.videoview_video);
        waitFor("the chapter playing", video::isPlaying);
        // The cover frame hides once playback starts, and zjID holds the id of the chapter being
        // played.
        assertEquals(View.GONE, free.findViewById(R.id.frame_details_framelayout).getVisibility());
        assertEquals("10102", UIUtils.getString(app(), "zjID", ""));

        click(free, R.id.button_section_interrelated);
        ListView related = free.findViewById(R.id.courseparticulars_interrelated_listview);
        waitFor("related topics and courses", () -> find(related, "出纳岗位训练营") != null);
        assertNotNull(find(related, "财务报表阅读"));
        tapRow(related, "Excel财务建模");
        Intent topic = nextStarted(free);
        assertEquals(TopicSpecialitysPage.class.getName(), topic.getComponent().getClassName());
        assertEquals("301", topic.getStringExtra("zt_id"));
        // The first page is closed before the paid one opens, so only one details screen is live.
        closeAll();

        DetailsActivity paid = details("102", "凭证与账簿");
        assertNotNull(find(paid, "会员免费看"));
        click(paid, R.id.button_section_details);
        tapRow(paid.findViewById(R.id.listview_courseparticulars_listview), "凭证与账簿（上）");
        // The dialog's view appearing shows that the member gate was raised instead of playback.
        waitFor("the member gate", () -> paid.findViewById(R.id.left_dialog_textview) != null);
        assertFalse(((IjkVideoView) paid.findViewById(R.id.videoview_video)).isPlaying());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.frame_details_framelayout).getVisibility());
        // its free trial plays the demo, not the first chapter
        playable(server, "v10200");
        click(paid, R.id.play_void);
        waitFor("the demo playing", ((IjkVideoView) paid.findViewById(R.id.videoview_video))::isPlaying);
        assertEquals("10200", UIUtils.getString(app(), "zjID", ""));
    }

    @Test
    public void guessYouLikeListsUnstudiedCoursesOfTheUsersFields() {
        signIn(server);
        // UserInformationActivity_AS opens it with these two extras
        RecommendCourseActivity guess = open(new Intent(app(), RecommendCourseActivity.class)
                .putExtra("talsalio", "fanhui").putExtra("meFragmentCode", "code"));
        ListView list = guess.findViewById(R.id.list);
        // The wait is for exactly five rows before checking that the studied course 总账会计入门 is left
        // out.
        waitFor("the recommended courses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertNotNull(find(list, "银行对账技巧"));
        assertNull(find(list, "总账会计入门"));
        tapRow(list, "银行对账技巧");
        assertEquals("105", nextStarted(guess).getStringExtra("id"));
    }

    @Test
    public void topicsOpenTheirCourses() {
        // CourseFragment's "更多"
        TopicPage topics = open(new Intent(app(), TopicPage.class));
        ListView list = topics.findViewById(R.id.topicpage_list);
        waitFor("the topics", () -> find(list, "出纳岗位训练营") != null);
        assertNotNull(find(list, "3门课程"));
        tapRow(list, "出纳岗位训练营");
        Intent detail = nextStarted(topics);
        assertEquals("201", detail.getStringExtra("zt_id"));

        TopicSpecialitysPage topic = open(detail);
        waitFor("its courses", () -> find(topic, "期末结账全流程") != null);
        assertNotNull(find(topic, "出纳岗位训练营：从零开始的系统课程。"));
        assertNotNull(find(topic, "总账会计入门"));
        tapRow(topic.findViewById(R.id.topicspecialityspage_list), "凭证与账簿");
        Intent course = nextStarted(topic);
        assertEquals(DetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("102", course.getStringExtra("id"));
    }

    @Test
    public void searchKeepsEveryKeyThatFoundACourse() {
        search("增值税", "增值税申报实操");
        search("预算", "全面预算编制");
        SeekActivity seek = open(new Intent(app(), SeekActivity.class));
        ListView history = seek.findViewById(R.id.history_atseek_listview);
        waitFor("the history", () -> find(history, "预算") != null);
        assertNotNull(find(history, "增值税"));

        tapRow(history, "增值税");
        waitFor("its courses again", () -> find(seek.findViewById(R.id.course_atseek_listview), "增值税申报实操") != null);
        // The history tap makes the third search request, since the two search() calls made the
        // first two.
        assertEquals("增值税", server.requests("/app/course/search/").get(2).param("key"));
    }

    @Test
    public void playingAsksForASignInAndAboutMobileData() {
        DetailsActivity course = details("101", "总账会计入门");
        click(course, R.id.button_section_details);
        tapRow(course.findViewById(R.id.listview_courseparticulars_listview), "总账会计入门（下）");
        // When signed out, tapping a chapter opens the SMS sign-in and sends no play check to the
        // server.
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(course).getComponent().getClassName());
        assertTrue(server.requests(CHECKPLAY).isEmpty());
        // Opened without its extras, the recommendation screen starts the password sign-in and
        // finishes without asking for recommendations.
        RecommendCourseActivity guess = open(new Intent(app(), RecommendCourseActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted(guess).getComponent().getClassName());
        assertTrue(guess.isFinishing());
        assertTrue(server.requests("/app/course/recommend/").isEmpty());
        closeAll();

        signIn(server);
        // On mobile data the page asks before playing; the right-hand button continues.
        connected(ConnectivityManager.TYPE_MOBILE);
        playable(server, "v10102");
        DetailsActivity signedIn = details("101", "总账会计入门");
        click(signedIn, R.id.button_section_details);
        tapRow(signedIn.findViewById(R.id.listview_courseparticulars_listview), "总账会计入门（下）");
        waitFor("the mobile data question", () -> find(signedIn, "当前不是WIFI网络，是否继续观看？") != null);
        IjkVideoView video = signedIn.findViewById(R.id.videoview_video);
        assertFalse(video.isPlaying());
        click(signedIn, R.id.right_remind_textview);
        waitFor("the chapter playing", video::isPlaying);
    }

    @Test
    public void topicsPageToTheirEndAndSearchesShowTheirEmptyStates() {
        TopicPage topics = open(new Intent(app(), TopicPage.class));
        ListView list = topics.findViewById(R.id.topicpage_list);
        // The first page lays out ten rows and the second page brings the count to sixteen; a
        // third page is still requested, and the end toast follows.
        waitFor("the first page", () -> list.getChildCount() == 10);
        toTheEnd(list);
        waitFor("the second page", () -> list.getAdapter().getCount() == 16);
        toTheEnd(list);
        waitForToast("没有更多数据了!");
        List<String> pages = new ArrayList<>();
        for (CourseServer.Request r : server.requests("/app/course/zt/")) pages.add(r.param("page_index"));
        assertEquals(Arrays.asList("1", "2", "3"), pages);

        search("增值税", "增值税申报实操");
        SeekActivity seek = open(new Intent(app(), SeekActivity.class));
        type(seek, R.id.etKey, "审计");
        waitFor("nothing found", () -> find(seek, "没有搜索到内容") != null);
        type(seek, R.id.etKey, "");
        ListView history = seek.findViewById(R.id.history_atseek_listview);
        waitFor("the history again", () -> find(history, "增值税") != null);
        click(seek, R.id.footer_clearhistory_imageview);
        assertNotNull(find(seek, "暂无历史数据"));
        // a key kept after clearing is the only one
        type(seek, R.id.etKey, "预算");
        waitFor("the course found", () -> find(seek.findViewById(R.id.course_atseek_listview), "全面预算编制") != null);
        tapRow(seek.findViewById(R.id.course_atseek_listview), "全面预算编制");
        closeAll();
        ListView kept = open(new Intent(app(), SeekActivity.class)).findViewById(R.id.history_atseek_listview);
        // Footer rows are subtracted, so only stored keys are counted.
        assertEquals(1, kept.getAdapter().getCount() - kept.getFooterViewsCount());
    }

    @Test
    public void theStudyPlanListsTheStudiedCoursesAndDeletesThemOnTheServer() {
        signIn(server);
        StudyPlanActivity plan = open(new Intent(app(), StudyPlanActivity.class));
        ListView list = plan.findViewById(R.id.list_studyplan_lv);
        waitFor("the studied courses", () -> find(list, "全面预算编制") != null);
        assertNotNull(find(list, "总账会计入门"));
        assertNotNull(find(list, "增值税申报实操"));
        tapRow(list, "增值税申报实操");
        Intent course = nextStarted(plan);
        assertEquals(DetailsActivity.class.getName(), course.getComponent().getClassName());

        // After the title's right button, taps check rows instead of opening courses.
        click(plan, R.id.title_right_btn);
        tapRow(list, "总账会计入门");
        tapRow(list, "增值税申报实操");
        View picked = row(list, "增值税申报实操");
        CheckBox box = picked.findViewById(R.id.checkbox_itstudyprogress_checkbox);
        assertTrue(box.isShown() && box.isChecked());
        // The row's content sits at or to the right of the checkbox's container, which shows it
        // has moved aside to reveal the box.
        assertTrue(picked.findViewById(R.id.set_itstudyprogress_linearlayout).getX() >= ((View) box.getParent()).getRight());
        // Deletes the checked rows; settle lets the list redraw before the rows are looked up.
        click(plan, R.id.rightbutton_studyplan_tw);
        settle();
        assertNull(find(list, "总账会计入门"));
        assertNull(find(list, "增值税申报实操"));
        assertNotNull(find(list, "全面预算编制"));
        waitFor("the deletion", () -> !server.requests("/app/course/my/delete/").isEmpty());
        // Only course 111 remains in the account's study record on the server.
        assertEquals(new java.util.HashSet<>(Arrays.asList("111")),
                server.user("13800000001").getAsJsonObject("study").getAsJsonObject("courses").keySet());
    }

    /** Stops the list at its last row, which asks for the next page. */
    private static void toTheEnd(ListView list) {
        // The looper must idle after setSelection so the last row is laid out before the scroll
        // listener runs.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is called directly because no real scroll takes place in the test.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Searches for a key in a new search screen and opens the course found. */
    private void search(String key, String course) {
        SeekActivity seek = open(new Intent(app(), SeekActivity.class));
        type(seek, R.id.etKey, key);
        ListView found = seek.findViewById(R.id.course_atseek_listview);
        waitFor("the courses found", () -> find(found, course) != null);
        tapRow(found, course);
        assertEquals(DetailsActivity.class.getName(), nextStarted(seek).getComponent().getClassName());
        closeAll();
    }

    /** A course's details as the older lists open them: the cover kept first, then id and title. */
    static DetailsActivity details(String id, String title) {
        UIUtils.putString(app(), "void_image", "/files/img/course" + id + ".png");
        DetailsActivity details = open(new Intent(app(), DetailsActivity.class)
                .putExtra("id", id).putExtra("title", title));
        ListView chapters = details.findViewById(R.id.listview_courseparticulars_listview);
        // A set adapter is taken as the sign that the chapters have loaded.
        waitFor("the course's chapters", () -> chapters.getAdapter() != null);
        return details;
    }

    /** The titles the list shows in its rows, first to last. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so titles scrolled off screen are left out, and a list
        // with no adapter gives an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.courseflactivity_title)).getText().toString());
        }
        return out;
    }

    /** Taps the list's row that shows this text, as a finger does. */
    static void tapRow(ListView list, String text) {
        Screens.tap(row(list, text));
    }

    /** The list's row that shows this text. */
    private static View row(ListView list, String text) {
        // Only laid-out children are searched, so a row that has scrolled off screen fails with an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) return row;
        }
        throw new AssertionError("no row " + text);
    }
}
