/*
 * Robolectric tests of the series detail screen (SpecialCourseDetail_AC) signed out, signed in,
 * and after signing in from its pay bar. Each opening is expected to cause two requests to DETAIL,
 * so the tests count those requests before reading the screen and then let it settle. They check
 * the bottom bar: the pay bar (openvip, buy) before joining, or the signed-in bar (div, close)
 * showing the last course. They also check the course list and the intents the screen starts.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.row;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SeriesPageTest {

    /**
     * Series detail endpoint; its request count tells when each load has finished.
     */
    private static final String DETAIL = "/app/course/series/newDetail/";

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aJobSeriesShowsItsCoursesAndSignedOutItsEntriesAskForTheSignInFirst() {
        CourseServer server = server();
        // An empty token means signed out.
        UserData.setToken("");
        SpecialCourseDetail_AC series = openSeries("GANGWEI", "202");
        // The bottom frame holds a single bar even after two loads.
        assertEquals("one bar, though the page loads twice", 1, ((ViewGroup) series.findViewById(R.id.frame)).getChildCount());
        assertEquals("岗位特训详情", ((TextView) series.findViewById(R.id.head_title_bar)).getText().toString());
        assertEquals(server.baseUrl() + "/m/series/202/",
                shadowOf((WebView) series.findViewById(R.id.webview)).getLastLoadedUrl());

        RadioButton courses = series.findViewById(R.id.gangwei_rb_xq);
        assertEquals("课程", courses.getText().toString());
        // The course tab moves the pager to page 1, where the stages list is.
        courses.performClick();
        assertEquals(1, ((ViewPager) series.findViewById(R.id.gangwei_vp)).getCurrentItem());
        ExpandableListView list = series.findViewById(R.id.gangwei_ELV);
        waitFor("the courses", () -> find(list, "凭证与账簿") != null);
        assertNotNull(find(list, "第1阶段"));
        assertEquals("two stages of two courses and one", 2, list.getExpandableListAdapter().getGroupCount());
        View course = find(list, "凭证与账簿");
        // A course in the list opens the course page with CID of the form series-course and TxID
        // set to the series id.
        list.performItemClick(course, list.getPositionForView(course), 0);
        Intent lesson = nextStarted(series);
        assertEquals(NewCourse_AC.class.getName(), lesson.getComponent().getClassName());
        assertEquals("102", lesson.getStringExtra("COURSEID"));
        assertEquals("202-102", lesson.getStringExtra("CID"));
        assertEquals("202", lesson.getStringExtra("TxID"));

        TextView buy = series.findViewById(R.id.buy);
        assertEquals("￥109购买", buy.getText().toString());
        buy.performClick();
        // Signed out, the buy tap starts both the order screen and the sign-in screen.
        Intent order = nextStarted(series);// the newest first
        assertEquals(VerifyOrder_AC.class.getName(), order.getComponent().getClassName());
        assertEquals("总账会计岗位训练营", order.getStringExtra("ORDER_TITLE"));
        assertEquals("202", order.getStringExtra("COURSE_ID"));
        assertEquals("109", order.getStringExtra("ORDER_PRICE"));
        assertEquals(server.baseUrl() + "/files/img/series202.png", order.getStringExtra("ORDER_URL"));
        assertEquals(Logging_AC.class.getName(), nextStarted(series).getComponent().getClassName());

        // The VIP entry also starts the sign-in screen along with the VIP page.
        click(series, R.id.openvip);
        assertEquals(MyVIP_AC.class.getName(), nextStarted(series).getComponent().getClassName());
        assertEquals(Logging_AC.class.getName(), nextStarted(series).getComponent().getClassName());

        // a series the server does not know: nothing to share
        SpecialCourseDetail_AC unknown = openSeries("GANGWEI", "299");
        click(unknown, R.id.head_title_share);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void studyingASeriesCourseJoinsTheSeriesAndItsLastCourseComesBack() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        // Not a VIP, so joining goes through the series rather than membership.
        UserData.setIsVip("0");
        CoursePageTest.onWifi();
        SpecialCourseDetail_AC series = openSeries("GANGWEI", "204");
        // Not yet joined, so the pay bar is shown; a free series hides the buy button.
        assertNotNull("not joined: the pay bar", series.findViewById(R.id.openvip));
        assertEquals("a free series has nothing to buy", View.GONE, series.findViewById(R.id.buy).getVisibility());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourse_AC.class)
                .putExtra("COURSETYPE", "LUBO").putExtra("COURSEID", "104").putExtra("CID", "204-104").putExtra("TxID", "204");
        NewCourse_AC course = open(intent);
        TextView chapters = course.findViewById(R.id.chapterInfo);
        waitFor("the course page", () -> chapters.getText().toString().startsWith("共"));
        // The course page checks that it may play, passing the series-course id.
        assertEquals("204-104", server.requests("/app/course/series/checkplay/").get(0).param("cid"));
        row(course, "出纳日常实务（上）").performClick();
        // Tapping a chapter joins the series, and the server stores 204 in the user's series list.
        waitFor("the join", () -> !server.requests("/app/course/series/join/").isEmpty());
        assertEquals(new JsonPrimitive("204"), server.user(PHONE).getAsJsonObject("study").getAsJsonArray("series").get(0));
        closeAll();

        // 已加入、学过课程 101 的专题 201：底部是上次学习的课程
        series = openSeries("GANGWEI", "201");
        // Series 201 is already joined, so the signed-in bar shows the last course and its
        // progress line instead of the pay bar.
        assertNull(series.findViewById(R.id.openvip));
        assertNotNull(find(series, "总账会计入门"));
        assertNotNull(find(series, "45分钟\t\t\t\t已学100%"));
        // The bar's div opens that course with its series-course id and a fanye extra; close hides
        // the frame.
        click(series, R.id.div);
        Intent resume = nextStarted(series);
        assertEquals("101", resume.getStringExtra("COURSEID"));
        assertEquals("201-101", resume.getStringExtra("CID"));
        assertEquals("fanye", resume.getStringExtra("fanye"));
        click(series, R.id.close);
        assertEquals(View.GONE, series.findViewById(R.id.frame).getVisibility());
    }

    @Test
    public void signingInFromThePayBarAndComingBackShowsTheSignedInBar() {
        CourseServer server = server();
        UserData.setToken("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialCourseDetail_AC.class)
                .putExtra("COURSETYPE", "GANGWEI").putExtra("COURSEID", "201");
        // The controller is built here instead of through open() so the test can drive the pause,
        // restart and resume that coming back needs.
        ActivityController<SpecialCourseDetail_AC> controller =
                Robolectric.buildActivity(SpecialCourseDetail_AC.class, intent).setup();
        SpecialCourseDetail_AC series = controller.get();
        waitFor("the series", () -> server.requests(DETAIL).size() == 2);
        settle();
        // The first started screen is skipped and the second, the sign-in screen, is opened.
        click(series, R.id.openvip);// the pay bar's entry of a free series
        nextStarted(series);
        Logging_AC login = open(nextStarted(series));
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, SignInTest.PASSWORD);
        click(login, R.id.go_logging);
        waitFor("the sign-in", login::isFinishing);

        // 回到专题页：重新取详情，已加入的专题底部是上次学习的课程
        controller.pause().stop().restart().resume();
        waitFor("the series again", () -> server.requests(DETAIL).size() == 3);
        waitFor("the signed-in bar", () -> series.findViewById(R.id.div) != null);
        assertNull("the pay bar is gone", series.findViewById(R.id.openvip));
        assertNotNull(find(series, "总账会计入门"));
        // Ends the lifecycle of the screen this test built itself.
        controller.pause().stop().destroy();
    }

    /**
     * Counts the detail requests made so far before opening, so the wait below works however many
     * earlier tests or openings added.
     */
    private static SpecialCourseDetail_AC openSeries(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialCourseDetail_AC.class)
                .putExtra("COURSETYPE", type).putExtra("COURSEID", id);
        int before = CourseServer.get().requests(DETAIL).size();
        SpecialCourseDetail_AC series = open(intent);
        // onCreate and onStart both ask: the screen is rebuilt by each answer
        waitFor("the series", () -> CourseServer.get().requests(DETAIL).size() == before + 2);
        settle();
        return series;
    }
}
