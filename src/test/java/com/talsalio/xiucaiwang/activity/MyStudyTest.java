/*
 * Tests the study lists, which MyStudyCourse_AC picks by its COURSETYPE extra, and the five-tab
 * collections pager in MyCollect_AC, against the per-user JSON of the local server. Each test
 * seeds the user's collections, study or reserved_lives data, opens a screen, and waits for the
 * RecyclerView adapter to reach an expected item count. It then reads rows by adapter position and
 * taps a row's all view to check the intent that follows. Study lists count a refresh header at
 * position 0 and a footer at the end, while collection rows start at 0 and are followed by one
 * extra item. Paging is triggered by scrolling to the end and checked through the page_index the
 * server recorded. waitForAnswers, shownPage, assertOpened and text are package-private statics.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    private static final String PHONE = "13800000001";
    /**
     * Path of the course-collection requests; the page_index of the latest one is checked.
     */
    private static final String COLLECTION_KC = "/app/course/get-my-collection/";

    @After
    public void close() {
        closeAll();
    }

    /** Each list of the study tab shows what the user studies, joined or reserved; a row opens its screen. */
    @Test
    public void myStudyListsShowTheUsersCoursesSeriesAndLivesAndOpenThem() {
        UserData.setToken(server().openSession(PHONE));
        // Each entry holds the COURSETYPE value, the expected title, the row texts, the screen a
        // tapped row opens, and its extras as alternating key and value.
        Object[][] lists = {
                {"lubo", "最近在学", new String[][]{{"总账会计入门", "已学100.0%"}, {"增值税申报实操", "已学40.0%"}, {"全面预算编制", "已学15.0%"}},
                        NewCourse_AC.class, new String[]{"COURSETYPE", "LUBO", "COURSEID", "106"}},
                {"zhibo", "已报名的直播", new String[][]{{"增值税申报直播课", "128人报名"}},
                        LiveDetail_AC.class, new String[]{"COURSEID", "701"}},
                {"zhuanye", "我的专业技能", new String[][]{{"2门课", "已学50%"}},
                        SpecialCourseDetail_AC.class, new String[]{"COURSETYPE", "JINENG", "COURSEID", "301"}},
                {"gangwei", "我的岗位特训", new String[][]{{"3门课", "已学33%"}},
                        SpecialCourseDetail_AC.class, new String[]{"COURSETYPE", "GANGWEI", "COURSEID", "201"}},
        };
        for (Object[] list : lists) {
            String[][] rows = (String[][]) list[2];
            Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), MyStudyCourse_AC.class)
                    .putExtra("COURSETYPE", (String) list[0]));
            assertEquals(list[1], text(screen.findViewById(R.id.head_title_bar)));
            RecyclerView recy = screen.findViewById(R.id.recy);
            // 第 0 行是刷新头部，最后一行是尾部
            waitFor("the rows of " + list[0], () -> recy.getAdapter() != null && recy.getAdapter().getItemCount() == rows.length + 2);
            // Series rows, whose first text ends in 门课, show the course count in number and
            // progress in textgm; course and live rows use title and number.
            boolean series = rows[0][0].endsWith("门课");
            for (int i = 0; i < rows.length; i++) {
                View row = row(recy, i + 1);
                assertEquals(rows[i][0], text(row.findViewById(series ? R.id.number : R.id.title)));
                assertEquals(rows[i][1], text(row.findViewById(series ? R.id.textgm : R.id.number)));
            }
            // For lubo the second row, position 2, is tapped, so the expected course is 106. The
            // other lists tap position 1, the first row after the header.
            int tapped = list[0].equals("lubo") ? 2 : 1;
            row(recy, tapped).findViewById(R.id.all).performClick();
            assertOpened(nextStarted(screen), (Class<?>) list[3], (String[]) list[4]);
        }
    }

    /** The five tabs list the user's collections newest first, a page at a time; a row opens its detail screen. */
    @Test
    public void myCollectionsListEachKindNewestFirstPagedAndOpenTheDetail() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        JsonObject collections = server.user(PHONE).getAsJsonObject("collections");
        JsonArray courses = new JsonArray();
        // Adds twelve courses, 112 down to 101. Newest first means 112's course is row 0 and
        // 101's, 总账会计入门, is row 11.
        for (int id = 112; id >= 101; id--) courses.add(String.valueOf(id));
        collections.add("course", courses);
        // 最新收藏的在前
        JsonArray columns = new JsonArray();
        columns.add("403");
        columns.add("401");
        collections.add("columns", columns);
        MyCollect_AC screen = open(MyCollect_AC.class);
        ViewPager pager = screen.findViewById(R.id.viewpager);

        RecyclerView kc = (RecyclerView) shownPage(pager);
        // The first page holds 10 of the 12 rows plus the extra item, 11 in all. Scrolling to
        // position 10 requests page 2, which gives 12 rows plus the item, 13.
        waitFor("the first page", () -> kc.getAdapter() != null && kc.getAdapter().getItemCount() == 11);
        assertEquals("成本控制方法", text(row(kc, 0).findViewById(R.id.title)));
        assertEquals("17人已学", text(row(kc, 0).findViewById(R.id.number)));
        assertEquals("免费", text(row(kc, 0).findViewById(R.id.money)));
        // A course row leaves livetime empty.
        assertEquals("a course has no live time", "", text(row(kc, 0).findViewById(R.id.livetime)));
        kc.scrollToPosition(10);
        waitFor("the second page", () -> kc.getAdapter().getItemCount() == 13);
        assertEquals("2", server.requests(COLLECTION_KC).get(server.requests(COLLECTION_KC).size() - 1).param("page_index"));
        kc.scrollToPosition(11);
        waitFor("the last row", () -> kc.findViewHolderForAdapterPosition(11) != null);
        assertEquals("总账会计入门", text(row(kc, 11).findViewById(R.id.title)));
        row(kc, 11).findViewById(R.id.all).performClick();
        assertOpened(nextStarted(screen), NewCourse_AC.class, "COURSETYPE", "LUBO", "COURSEID", "101");

        // 各页：按钮，所查的行内控件，各行文字（最新收藏的在前），第一行打开的页面和附带的值
        Object[][] tabs = {
                {R.id.radiobtn_two, new int[]{R.id.number}, new String[][]{{"3门课"}},
                        SpecialCourseDetail_AC.class, new String[]{"COURSETYPE", "GANGWEI", "COURSEID", "201"}},
                {R.id.radiobtn_three, new int[]{R.id.number}, new String[][]{{"2门课"}},
                        SpecialCourseDetail_AC.class, new String[]{"COURSETYPE", "JINENG", "COURSEID", "301"}},
                {R.id.radiobtn_four, new int[]{R.id.title, R.id.name, R.id.time},
                        new String[][]{{"如何读懂现金流量表", "赵老师", "2026-09-08 10:15"}, {"年终结账的五个要点", "李老师", "2026-11-20 09:30"}},
                        FamousColumn_AC.class, new String[]{"Type", "MJZL", "COURSEID", "403"}},
                {R.id.radiobtn_five, new int[]{R.id.title, R.id.name, R.id.time},
                        new String[][]{{"关于小微企业增值税优惠政策的公告", "财政部 税务总局", "2026-01-05"}},
                        FamousColumn_AC.class, new String[]{"Type", "ZCFG", "COURSEID", "501"}},
        };
        for (Object[] tab : tabs) {
            int[] ids = (int[]) tab[1];
            String[][] rows = (String[][]) tab[2];
            screen.findViewById((int) tab[0]).performClick();
            // The wait requires the shown page to be a different list from kc and to hold its rows
            // plus the one extra item.
            waitFor("the tab", () -> shownPage(pager) != kc && ((RecyclerView) shownPage(pager)).getAdapter().getItemCount() == rows.length + 1);
            RecyclerView list = (RecyclerView) shownPage(pager);
            for (int i = 0; i < rows.length; i++) {
                // ids[j] is paired with rows[i][j], so each row lists its texts in the order of
                // the ids.
                for (int j = 0; j < ids.length; j++) assertEquals(rows[i][j], text(row(list, i).findViewById(ids[j])));
            }
            row(list, 0).findViewById(R.id.all).performClick();
            assertOpened(nextStarted(screen), (Class<?>) tab[3], (String[]) tab[4]);
        }
    }

    /** A long list of studied courses comes a page at a time as it is scrolled to its end, then says there is no more. */
    @Test
    public void studiedCoursesComeAPageAtATime() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        JsonObject studied = new JsonObject();
        // Fourteen studied courses, each at 10. The first page is 10 rows plus header and footer,
        // 12 in all, and the second brings 16. Position 15 is then the footer and row 14 the last
        // course.
        for (int id = 101; id <= 114; id++) studied.addProperty(String.valueOf(id), 10);
        server.user(PHONE).getAsJsonObject("study").add("courses", studied);
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), MyStudyCourse_AC.class).putExtra("COURSETYPE", "lubo"));
        RecyclerView recy = screen.findViewById(R.id.recy);

        waitFor("the first page", () -> recy.getAdapter() != null && recy.getAdapter().getItemCount() == 12);
        recy.scrollToPosition(11);
        waitFor("the second page", () -> recy.getAdapter().getItemCount() == 16);
        recy.scrollToPosition(15);
        waitFor("the end", () -> recy.findViewHolderForAdapterPosition(15) != null && "没有更多了".equals(footer(recy)));
        assertEquals("研发费用加计扣除", text(row(recy, 14).findViewById(R.id.title)));
        // get(1) is the second request to this path, the one for page 2.
        assertEquals("2", server.requests("/app/course/my/").get(1).param("page_index"));
    }

    /** With nothing collected each tab says so and an empty study list only ends; an ended session gets no list. */
    @Test
    public void emptyCollectionsAndStudyListsAndAnEndedSession() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        // Drops the collections and empties study and reserved_lives so every list comes back
        // empty.
        server.user(PHONE).remove("collections");
        server.user(PHONE).add("study", new JsonObject());
        server.user(PHONE).add("reserved_lives", new JsonArray());
        MyCollect_AC collect = open(MyCollect_AC.class);
        ViewPager pager = collect.findViewById(R.id.viewpager);
        String[] empty = {"您还没有收藏课程", "您还没有收藏岗位技能", "您还没有收藏专业技能", "您还没有收藏名家专栏", "您还没有收藏政策法规"};
        int[] buttons = {R.id.radiobtn_one, R.id.radiobtn_two, R.id.radiobtn_three, R.id.radiobtn_four, R.id.radiobtn_five};
        for (int i = 0; i < buttons.length; i++) {
            collect.findViewById(buttons[i]).performClick();
            waitFor("the tab", () -> ((RecyclerView) shownPage(pager)).getAdapter() != null);
            RecyclerView list = (RecyclerView) shownPage(pager);
            // An empty tab has one item, which carries that tab's message in no_next.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(empty[i], text(row(list, 0).findViewById(R.id.no_next)));
        }

        Activity study = open(new Intent(RuntimeEnvironment.getApplication(), MyStudyCourse_AC.class).putExtra("COURSETYPE", "zhibo"));
        RecyclerView recy = study.findViewById(R.id.recy);
        waitFor("the end", () -> recy.getAdapter() != null && "没有更多了".equals(footer(recy)));
        // The empty zhibo list holds only its header and footer.
        assertEquals(2, recy.getAdapter().getItemCount());

        // "ended" was never returned by openSession; the series request is still answered, but the
        // list gets no adapter.
        UserData.setToken("ended");
        RecyclerView refused = open(new Intent(RuntimeEnvironment.getApplication(), MyStudyCourse_AC.class)
                .putExtra("COURSETYPE", "gangwei")).findViewById(R.id.recy);
        // Waiting for the answer to be handled keeps the null check from passing just because the
        // answer has not arrived yet.
        waitForAnswers(server, "/app/course/series/my/", 1);
        assertNull(refused.getAdapter());
    }

    /** Waits until the server has had this many requests on the path and the app has received every answer. */
    static void waitForAnswers(CourseServer server, String path, int count) {
        // The server can record a request before the app has received its answer, so the OkHttp
        // dispatcher must also have no running calls. Idling the main looper then runs the
        // callbacks posted there.
        waitFor("the answers", () -> server.requests(path).size() == count
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the load-more footer, the list's last row. */
    private static String footer(RecyclerView recy) {
        // Child 1 of the last row is the footer's text, for example 没有更多了 once paging has ended.
        return text(((ViewGroup) row(recy, recy.getAdapter().getItemCount() - 1)).getChildAt(1));
    }

    /** The page the pager shows (it is laid out at its position times the pager's width). */
    static View shownPage(ViewPager pager) {
        // The pager keeps neighbouring pages as children, so the shown one is found by its left
        // edge. For example, item 2 at a width of 480 is laid out at 960.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page;
        }
        throw new AssertionError("no page in view");
    }

    private static View row(RecyclerView list, int position) {
        // The position must already be bound, which is why callers scroll or wait first; otherwise
        // there is no holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void assertOpened(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Extras come as key and value pairs, so four strings mean exactly two extras; the size
        // check rejects any extra extra.
        assertEquals(extras.length / 2, intent.getExtras().size());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
    }

    static String text(View view) {
        // The view must be a TextView.
        return ((TextView) view).getText().toString();
    }
}
