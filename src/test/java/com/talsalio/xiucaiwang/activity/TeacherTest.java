/*
 * Opens a teacher's page (TeachDetail_AC) and its section lists (TeachDetail_List_AC) against
 * CourseServer. The tests check the profile text, tag views, badges and section visibility, the
 * rows each RecyclerView shows, and the screen and extras each tapped row starts. The row helpers
 * come from NewsTest; teacher() opens a page the way other screens do and waits until the course
 * header has its listener, which marks the details as arrived. assertOpened compares the next
 * started intent's class and exactly its String extras, and the getTeacherAllData requests are
 * read back to check the type and page each list asked for.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.NewsTest.loads;
import static com.talsalio.xiucaiwang.activity.NewsTest.row;
import static com.talsalio.xiucaiwang.activity.NewsTest.rowText;
import static com.talsalio.xiucaiwang.activity.NewsTest.settle;
import static com.talsalio.xiucaiwang.activity.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * The endpoints for a teacher's details and for one page of one of his sections.
     */
    private static final String INFO = "/app/teacherInfo/";
    private static final String ALL = "/app/getTeacherAllData/";

    /**
     * Closes every screen after each test, so no page left open receives the next test's
     * responses.
     */
    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aTeachersPageShowsHisProfileAndTheFirstOfHisLivesCoursesRepliesAndArticles() {
        CourseServer server = server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE);
        TeachDetail_AC teacher = teacher("1");

        assertEquals("李老师", teacher.getSupportActionBar().getTitle().toString());
        assertEquals("注册会计师", text(teacher, R.id.head_teach_skill));
        assertEquals("从事审计与总账工作十五年，擅长把复杂的账务讲清楚。", text(teacher, R.id.teach_jianjie));
        // The tags are the texts of teach_jieda's children, in the order they were added.
        assertEquals(List.of("总账", "审计", "年终结账"), tags(teacher));
        // With lives, courses and replies present, all three badges show.
        for (int badge : new int[]{R.id.head_teach_ke, R.id.head_teach_da, R.id.head_teach_wen}) {
            assertEquals(View.VISIBLE, teacher.findViewById(badge).getVisibility());
        }

        // 直播：正在播的702（会员）在前，两天后的701；课程、回答各取最新的两条，文章一篇
        RecyclerView lives = teacher.findViewById(R.id.teach_zhibo);
        // The page shows two live rows; row 0 is the live course showing now, with the members
        // label in its price field.
        assertEquals(2, lives.getAdapter().getItemCount());
        assertEquals("个税汇算答疑", rowText(lives, 0, R.id.title));
        assertEquals("正在直播", rowText(lives, 0, R.id.livetime));
        assertEquals(teacher.getString(R.string.members), rowText(lives, 0, R.id.money));
        assertEquals("128" + teacher.getString(R.string.singUpNumber), rowText(lives, 1, R.id.number));
        RecyclerView courses = teacher.findViewById(R.id.teach_kecheng);
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("所得税汇算清缴", rowText(courses, 0, R.id.title));
        assertEquals("银行对账技巧", rowText(courses, 1, R.id.title));
        assertEquals(teacher.getString(R.string.free), rowText(courses, 1, R.id.money));
        RecyclerView replies = teacher.findViewById(R.id.teach_wenda);
        assertEquals(2, replies.getAdapter().getItemCount());
        assertEquals("跨年发票如何入账？", rowText(replies, 0, R.id.wenzhang_title));
        // The reply time carries a label and a tab before the server's timestamp.
        assertEquals("答于：\t2026-03-05 10:20:00", rowText(replies, 0, R.id.wenzhang_time));
        assertEquals("会计实务", rowText(replies, 0, R.id.img_text));
        RecyclerView articles = teacher.findViewById(R.id.teach_wenzhang);
        assertEquals(1, articles.getAdapter().getItemCount());
        assertEquals("年终结账的五个要点", rowText(articles, 0, R.id.wenzhang_title));
        assertEquals("阅读\t1280", rowText(articles, 0, R.id.yudu));

        // Each tap starts one screen, which assertOpened consumes before the next tap.
        tap(lives, 0);
        assertOpened(teacher, LiveDetail_AC.class, "COURSEID", "702");
        tap(courses, 0);
        assertOpened(teacher, NewCourse_AC.class, "COURSETYPE", "LUBO", "COURSEID", "109");
        tap(replies, 1);
        // A reply opens the web view at the thread URL built from the server's base URL, with Type
        // "2".
        assertOpened(teacher, TalsaLioWebView.class, "COURSEID", server.baseUrl() + "/m/tutor/threadview/9002/", "Type", "2");
        tap(articles, 0);
        assertOpened(teacher, FamousColumn_AC.class, "COURSEID", "401", "Type", "MJZL");
    }

    @Test
    public void theFullListOfATeachersCoursesPagesAndOpensACourse() {
        CourseServer server = server();
        TeachDetail_AC teacher = teacher("1");
        // title4 is the course section's header; it opens the full list for this teacher with Type
        // "LUBO".
        click(teacher, R.id.title4);
        Intent intent = nextStarted(teacher);
        assertEquals(TeachDetail_List_AC.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("COURSEID"));
        assertEquals("LUBO", intent.getStringExtra("Type"));

        TeachDetail_List_AC list = open(intent);
        assertEquals(list.getString(R.string.tadekecheng), text(list, R.id.title));
        RecyclerView rows = list.findViewById(R.id.recy);
        // 尾行一显示就要下一页
        loads(rows, 4 + 1);
        // asked() lists every getTeacherAllData request as "type page": two requests so far, the
        // first page and the second.
        assertEquals(List.of("course 1", "course 2"), asked(server));
        // 再翻到底：两页已齐，不再请求
        loads(rows, 4 + 1);
        // settle() lets pending work finish, so a stray third request would show up in the check
        // below.
        settle();
        assertEquals(List.of("course 1", "course 2"), asked(server));
        // Row 3 is the fourth course, which came with the second page.
        assertEquals("总账会计入门", rowText(rows, 3, R.id.title));
        tap(rows, 3);
        assertOpened(list, NewCourse_AC.class, "COURSETYPE", "LUBO", "COURSEID", "101");
    }

    @Test
    public void eachSectionHeaderOpensItsListAndItsRowsOpenTheirScreens() {
        CourseServer server = server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE);
        // 标题栏 -> Type、列表标题、请求的 type、第一行打开的屏幕和它的参数
        Object[][] sections = {
                {R.id.title3, "ZHIBO", RuntimeEnvironment.getApplication().getString(R.string.tadezhibo), "live", LiveDetail_AC.class,
                        new String[]{"COURSEID", "702"}},
                {R.id.title5, "WenDa", "TA的问答", "Reply", TalsaLioWebView.class,
                        new String[]{"Type", "2", "COURSEID", server.baseUrl() + "/m/tutor/threadview/9001/"}},
                {R.id.title6, "WENZHANG", RuntimeEnvironment.getApplication().getString(R.string.tadewenzhang), "columns", FamousColumn_AC.class,
                        new String[]{"COURSEID", "401", "Type", "MJZL"}},
        };
        for (Object[] section : sections) {
            // 回到讲师页再进下一栏：开着的列表页也会收下一栏的回答
            closeAll();
            // A fresh page for each section, after closeAll, so only one list is open at a time.
            TeachDetail_AC teacher = teacher("1");
            click(teacher, (int) section[0]);
            Intent intent = nextStarted(teacher);
            assertEquals(section[1], intent.getStringExtra("Type"));
            TeachDetail_List_AC list = open(intent);
            assertEquals(section[2], text(list, R.id.title));
            RecyclerView rows = list.findViewById(R.id.recy);
            // The adapter is set once the list's data has come back.
            waitFor("the list", () -> rows.getAdapter() != null);
            // The latest getTeacherAllData request is the one this list just made.
            CourseServer.Request request = server.requests(ALL).get(server.requests(ALL).size() - 1);
            assertEquals(section[3], request.param("type"));
            assertEquals("1", request.param("id"));
            tap(rows, 0);
            // The casts undo the Object[] table; the extras array goes straight into the varargs.
            assertOpened(list, (Class<?>) section[4], (String[]) section[5]);
        }
    }

    @Test
    public void sectionsWithoutItemsAreHiddenAndNoIdAsksForNothing() {
        CourseServer server = server();
        // 陈老师只有课程（三门，主页上是第一页的两门）：没有直播、回答和文章，也没有擅长领域
        TeachDetail_AC teacher = teacher("4");
        // The course section stays visible, with only the two rows of the first page.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.teach_kecheng).getVisibility());
        assertEquals(2, ((RecyclerView) teacher.findViewById(R.id.teach_kecheng)).getAdapter().getItemCount());
        for (int gone : new int[]{R.id.title3, R.id.teach_zhibo, R.id.view3, R.id.title5, R.id.teach_wenda, R.id.view5,
                R.id.title6, R.id.teach_wenzhang, R.id.view6, R.id.head_teach_da, R.id.head_teach_wen}) {
            assertEquals(View.GONE, teacher.findViewById(gone).getVisibility());
        }
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.head_teach_ke).getVisibility());
        // No tag views are added for a teacher without skill areas.
        assertEquals(0, ((ViewGroup) teacher.findViewById(R.id.teach_jieda)).getChildCount());

        // An empty COURSEID must not send a details request.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), TeachDetail_AC.class);
        noId.putExtra("COURSEID", "");
        open(noId);
        settle();
        // Still only the request for the earlier page, so the empty id asked for nothing.
        assertEquals(1, server.requests(INFO).size());

        // 李老师的页开在上面：栈里陈老师的页不收他的回答
        teacher("1");
        settle();
        // The earlier page keeps no tags and a hidden reply section after the later page's answers
        // arrive.
        assertEquals(0, ((ViewGroup) teacher.findViewById(R.id.teach_jieda)).getChildCount());
        assertEquals(View.GONE, teacher.findViewById(R.id.teach_wenda).getVisibility());
    }

    /** A teacher's page as the other screens open it, once his details have arrived. */
    private static TeachDetail_AC teacher(String id) {
        // COURSETYPE carries the display name, picked by id; COURSEID is the teacher's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachDetail_AC.class);
        intent.putExtra("COURSETYPE", "4".equals(id) ? "陈老师" : "李老师");
        intent.putExtra("COURSEID", id);
        TeachDetail_AC teacher = open(intent);
        // title4 gets its click listener only once the details have been handled, so it marks the
        // page as ready.
        waitFor("the teacher", () -> teacher.findViewById(R.id.title4).hasOnClickListeners());
        return teacher;
    }

    /**
     * Collects the tag texts from teach_jieda, in child order.
     */
    private static List<String> tags(Activity teacher) {
        ViewGroup flow = teacher.findViewById(R.id.teach_jieda);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Summarises every getTeacherAllData request as its type and page joined by a space, in the
     * order they were made.
     */
    private static List<String> asked(CourseServer server) {
        List<String> out = new ArrayList<>();
        for (CourseServer.Request r : server.requests(ALL)) out.add(r.param("type") + " " + r.param("page"));
        return out;
    }

    /**
     * Clicks the row's inner view with id all, which is the view that carries the row's listener.
     */
    private static void tap(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.all).performClick();
    }

    /** The next screen started: its class, then its String extras as name, value pairs. */
    private static void assertOpened(Activity from, Class<?> screen, String... extras) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The extras count must equal the number of pairs, so any extra that is not listed fails
        // the test; each value check uses the extra's name as its message.
        assertEquals(extras.length / 2, intent.getExtras().size());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }
}
