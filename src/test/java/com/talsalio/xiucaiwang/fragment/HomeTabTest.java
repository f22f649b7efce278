/*
 * Tests the home tab of MainActivity: the home sections filled from the server's data, the screen
 * each item starts, the live, job and skill pages inside the pager R.id.mainFr_vp, paging of the
 * job and skill lists, and how the tab handles edited server data. Tests change server().data()
 * before open(), so the very first answers already carry the edit. open() builds the activity and
 * calls settle(), which waits until OkHttp has no running or queued calls and then drains the main
 * looper; most checks depend on that pair. Rows are reached through row(), which lays the list out
 * by hand because Robolectric draws nothing. assertOpened pops the next started Intent and
 * compares its class and each String extra.
 */
package com.talsalio.xiucaiwang.fragment;

import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.Advertising_AC;
import com.talsalio.xiucaiwang.activity.FamousColumn_AC;
import com.talsalio.xiucaiwang.activity.LiveDetail_AC;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.NewCourse_AC;
import com.talsalio.xiucaiwang.activity.SpecialCourseDetail_AC;
import com.talsalio.xiucaiwang.activity.TeachDetail_AC;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Both list paths take a page parameter, which pages() collects per request.
     */
    private static final String JOBS = "/app/course/hp-hot-class-post-list/";
    private static final String SKILLS = "/app/course/hp-hot-class-skill-list/";

    private ActivityController<MainActivity> controller;

    @Test
    public void homeTabShowsTheStandInsDataAndEachItemOpensItsScreen() {
        UserData.setToken(server().openSession("13800000001"));
        MainActivity main = open();

        // 各栏目：轮播5张、新课6门、名家专栏3篇和两条政策法规、名师4位、热门岗位和技能各4个、最近的直播
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.mainFr_indicator)).getChildCount());
        assertEquals(6, recycler(main, R.id.newCourseRcy).getAdapter().getItemCount());
        assertEquals(3, recycler(main, R.id.hotNews_recy).getAdapter().getItemCount());
        assertEquals(4, recycler(main, R.id.startTeach_recy).getAdapter().getItemCount());
        assertEquals(4, recycler(main, R.id.hotjob_recy).getAdapter().getItemCount());
        assertEquals(4, recycler(main, R.id.hotSkill_recy).getAdapter().getItemCount());
        assertEquals("财税〔2026〕1号", text(main, R.id.number1));
        assertEquals("关于小微企业增值税优惠政策的公告", text(main, R.id.title1));
        assertEquals("财会〔2026〕3号", text(main, R.id.number2));
        assertEquals("企业会计准则解释第二十号", text(main, R.id.title2));
        View recommend = main.findViewById(R.id.mainFr_recommend_nsv);
        assertEquals("个税汇算答疑", ((TextView) recommend.findViewById(R.id.title)).getText().toString());
        assertEquals("未报名", text(main, R.id.live_type));
        assertEquals(View.VISIBLE, main.findViewById(R.id.live_gif).getVisibility());

        // 轮播图按 content_type 1..5 打开各自的页面
        ViewPager banner = main.findViewById(R.id.mainFr_head);
        // Each row holds a class name followed by extra name/value pairs. The fifth slide expects
        // the "{token}" placeholder unreplaced in its Intent.
        String[][] slides = {
                {NewCourse_AC.class.getName(), "COURSETYPE", "LUBO", "COURSEID", "101"},
                {LiveDetail_AC.class.getName(), "COURSEID", "701"},
                {SpecialCourseDetail_AC.class.getName(), "COURSETYPE", "GANGWEI", "COURSEID", "201"},
                {SpecialCourseDetail_AC.class.getName(), "COURSETYPE", "JINENG", "COURSEID", "301"},
                {Advertising_AC.class.getName(), "COURSEID", CourseServer.get().baseUrl() + "/m/activity/?token={token}",
                        "Share", "财税人的学习社区", "Title", "秀财说", "Icon", CourseServer.get().baseUrl() + "/files/img/slide5.png",
                        "Type", "1"},
        };
        for (int i = 0; i < slides.length; i++) {
            // 5000 is a multiple of the five slides, so position 5000 + i shows slide i; the
            // assertions rely on this mapping.
            banner.setCurrentItem(5000 + i, false);
            // The slide is opened by dispatched touch events, not by performClick.
            tap(banner);
            assertOpened(main, slides[i]);
        }

        tapRow(recycler(main, R.id.newCourseRcy), 1, R.id.itemNewCourse);
        assertOpened(main, NewCourse_AC.class.getName(), "COURSETYPE", "LUBO", "COURSEID", "110");
        tapRow(recycler(main, R.id.hotNews_recy), 1, R.id.rel);
        assertOpened(main, FamousColumn_AC.class.getName(), "COURSEID", "402", "Type", "MJZL");
        main.findViewById(R.id.zcfg_1).performClick();
        assertOpened(main, FamousColumn_AC.class.getName(), "COURSEID", "501", "Type", "ZCFG");
        main.findViewById(R.id.zcfg_2).performClick();
        assertOpened(main, FamousColumn_AC.class.getName(), "COURSEID", "502", "Type", "ZCFG");
        tapRow(recycler(main, R.id.startTeach_recy), 1, R.id.rel);
        assertOpened(main, TeachDetail_AC.class.getName(), "COURSETYPE", "王老师", "COURSEID", "2");
        tapRow(recycler(main, R.id.hotjob_recy), 1, R.id.itemHotJob);
        assertOpened(main, SpecialCourseDetail_AC.class.getName(), "COURSEID", "202", "COURSETYPE", "GANGWEI");
        tapRow(recycler(main, R.id.hotSkill_recy), 1, R.id.itemHotJob);
        assertOpened(main, SpecialCourseDetail_AC.class.getName(), "COURSETYPE", "JINENG", "COURSEID", "302");
        main.findViewById(R.id.livecard_type).performClick();
        assertOpened(main, LiveDetail_AC.class.getName(), "COURSEID", "702");

        // 直播页：刷新头、直播卡图片头，然后是直播（正在直播的702、已预约的701、已结束的703）
        main.findViewById(R.id.live_go).performClick();
        // live_go switches the pager to page 1; recycler() asserts that before returning the list.
        RecyclerView lives = recycler(main, R.id.mainFr_vp, 1);
        assertEquals("报名", rowText(lives, 2, R.id.type));
        assertEquals("已报名", rowText(lives, 3, R.id.type));
        row(lives, 1).performClick();
        assertOpened(main, Advertising_AC.class.getName(), "COURSEID", GlobalConstants.XIUCAISHUO, "Type", "1");
        tapRow(lives, 3, R.id.img);
        assertOpened(main, LiveDetail_AC.class.getName(), "COURSEID", "701");
        tapRow(lives, 4, R.id.type);
        assertOpened(main, LiveDetail_AC.class.getName(), "COURSEID", "703");

        // 岗位页和技能页：刷新头之后是列表
        main.findViewById(R.id.hotjob_go).performClick();
        // Id 0 taps the whole row. Row 2 of the job page opens job 202.
        tapRow(recycler(main, R.id.mainFr_vp, 2), 2, 0);
        assertOpened(main, SpecialCourseDetail_AC.class.getName(), "COURSETYPE", "GANGWEI", "COURSEID", "202");
        // Returns to the recommend page and idles, so hotSkill_go switches to page 3 starting from
        // the home page.
        main.findViewById(R.id.mainFr_rb_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.hotSkill_go).performClick();
        tapRow(recycler(main, R.id.mainFr_vp, 3), 4, 0);
        assertOpened(main, SpecialCourseDetail_AC.class.getName(), "COURSETYPE", "JINENG", "COURSEID", "304");
    }

    @Test
    public void jobAndSkillPagesLoadPageByPageUntilTheLast() {
        CourseServer server = server();
        // An empty token lets the home tab load signed out.
        UserData.setToken("");
        MainActivity main = open();

        // 岗位12个，每页10个：滑到底加载第2页，再到底不再请求
        main.findViewById(R.id.mainFr_rb_job).performClick();
        RecyclerView jobs = recycler(main, R.id.mainFr_vp, 2);
        // Lays the page out so its rows are bound; settle then makes sure page 1's answer is in.
        layout(jobs);
        settle();
        assertEquals(List.of("1"), pages(server, JOBS));
        toTheEnd(jobs);
        assertEquals(List.of("1", "2"), pages(server, JOBS));
        // 1 header + 12 jobs + 1 footer = 14 rows, from 10 jobs on page 1 and 2 on page 2.
        assertEquals(1 + 12 + 1, jobs.getAdapter().getItemCount());
        // A second scroll past the last page sends nothing: pages stays [1, 2] and the footer
        // shows its end text.
        toTheEnd(jobs);
        assertEquals(List.of("1", "2"), pages(server, JOBS));
        assertEquals("没有更多了", footer(jobs));
        // Row 12 is the twelfth job because row 0 is the header.
        tapRow(jobs, 12, 0);
        assertOpened(main, SpecialCourseDetail_AC.class.getName(), "COURSETYPE", "GANGWEI", "COURSEID", "212");

        // 技能4个只有一页
        main.findViewById(R.id.mainFr_rb_skill).performClick();
        RecyclerView skills = recycler(main, R.id.mainFr_vp, 3);
        // All four skills fit on page 1, so reaching the footer sends no page 2.
        toTheEnd(skills);
        assertEquals(List.of("1"), pages(server, SKILLS));
        assertEquals("没有更多了", footer(skills));
    }

    @Test
    public void theLivePageIsBuiltOnlyWhenBothLiveAnswersHaveArrived() {
        CourseServer server = server();
        UserData.setToken("");
        // The original card is kept so it can be put back before the refresh.
        JsonObject card = server.data().getAsJsonObject("live_card");
        server.data().add("live_card", new JsonArray()); // 直播卡接口出错，只有直播列表的回答到达
        MainActivity main = open();
        main.findViewById(R.id.mainFr_rb_live).performClick();
        RecyclerView lives = recycler(main, R.id.mainFr_vp, 1);
        // No adapter yet: the live page is only built once both the list answer and the card
        // answer are in, and here the card answer failed.
        assertNull(lives.getAdapter());

        // 下拉刷新再取两个回答；直播卡不显示时没有图片头，刷新头之后就是第一个直播
        card.addProperty("is_show", 0);
        server.data().add("live_card", card);
        SwipeRefreshLayout swipe = main.findViewById(R.id.mainFr_srl);
        // Marks the refresh as running, so the check below proves the refresh handler stopped it.
        swipe.setRefreshing(true);
        ((MainFragment_One) main.getFragmentManager().findFragmentById(R.id.main_fl)).onRefresh();
        settle();
        assertFalse(swipe.isRefreshing());
        layout(lives);
        // 1 refresh header + 3 lives and no card image row, so row 1 is live 702.
        assertEquals(1 + 3, lives.getAdapter().getItemCount());
        tapRow(lives, 1, R.id.img);
        assertOpened(main, LiveDetail_AC.class.getName(), "COURSEID", "702");
    }

    @Test
    public void aPolicyListWithOneLawShowsOnlyItsRow() {
        CourseServer server = server();
        UserData.setToken("");
        // Removing index 1 leaves a single law, and emptying columns removes the column list.
        server.data().getAsJsonArray("laws").remove(1);
        server.data().add("columns", new JsonArray());
        MainActivity main = open();

        // With no columns, both the column title bar and its list are gone. The second law row is
        // hidden, and the first still opens law 501.
        assertEquals(View.GONE, main.findViewById(R.id.titleRel_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.hotNews_recy).getVisibility());
        assertEquals("关于小微企业增值税优惠政策的公告", text(main, R.id.title1));
        assertEquals(View.GONE, main.findViewById(R.id.zcfg_2).getVisibility());
        main.findViewById(R.id.zcfg_1).performClick();
        assertOpened(main, FamousColumn_AC.class.getName(), "COURSEID", "501", "Type", "ZCFG");
    }

    /** The main screen as the splash starts it, with every first answer handled. */
    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    @After
    public void close() {
        // 屏幕和首页碎片都在 EventBus 上，关掉以免收到下一个测试的回答
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Waits until no request is outstanding and every answer has been handled on the main looper. */
    private static void settle() {
        // Polls the shared OkHttp client until nothing is running or queued. Callbacks may still
        // be posted after that, so the looper is idled afterwards.
        waitFor("the answers", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> pages(CourseServer server, String path) {
        List<String> out = new ArrayList<>();
        // One entry per recorded request in order, e.g. [1, 2] after page 2 has been asked for.
        for (CourseServer.Request r : server.requests(path)) out.add(r.param("page"));
        return out;
    }

    /** Scrolls to the footer row, which asks for the next page, and waits for its answer. */
    private static void toTheEnd(RecyclerView list) {
        // row() scrolls the footer into view, which asks for the next page. settle waits for that
        // answer and layout binds the new rows.
        row(list, list.getAdapter().getItemCount() - 1);
        settle();
        layout(list);
    }

    private static String footer(RecyclerView list) {
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        // The footer text is the second child of the footer view.
        return ((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString();
    }

    private static RecyclerView recycler(Activity main, int id) {
        return main.findViewById(id);
    }

    private static RecyclerView recycler(Activity main, int pagerId, int page) {
        // Idles first so a page switch just requested has taken effect before the current item is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(pagerId);
        assertEquals(page, pager.getCurrentItem());
        // 各页横向并排，第 page 页的左边在 page 个页宽处
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side: with a pager width of 320, page 2 is the RecyclerView whose
            // left edge is 640.
            if (child instanceof RecyclerView && child.getLeft() == page * pager.getWidth()) return (RecyclerView) child;
        }
        // Reached when no RecyclerView page sits at that offset, for example because the page has
        // not been created.
        throw new AssertionError("page " + page);
    }

    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the list's current size if it has one, otherwise 320 by 400, so a list that was
        // never laid out still gets rows bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() > 0 ? list.getWidth() : 320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight() > 0 ? list.getHeight() : 400, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        // Idles again so work posted during layout runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps a view of a row (0 for the whole row). */
    private static void tapRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The row at this position, after scrolling it into view. */
    private static View row(RecyclerView list, int position) {
        // Lays out before scrolling so the list has a size to scroll within, and again afterwards
        // so the target row is bound. Without that, findViewHolderForAdapterPosition gives null
        // and the next line throws.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger down and up on the same spot. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point (100, 50), 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /** The next screen started: its class, then its String extras as name, value pairs. */
    private static void assertOpened(Activity main, String... expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected[0], intent.getComponent().getClassName());
        // The extras count must be exactly half the remaining arguments, so an unexpected extra
        // fails too.
        assertEquals((expected.length - 1) / 2, intent.getExtras().size());
        for (int i = 1; i < expected.length; i += 2) {
            // The extra's name doubles as the failure message.
            assertEquals(expected[i], expected[i + 1], intent.getStringExtra(expected[i]));
        }
    }
}
