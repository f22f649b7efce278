/*
 * Tests the company-task screen's three tabs (underway, not started and ended) against a server
 * session. It checks paging by swiping to a list's end, the row texts and progress, which screen a
 * tapped course opens, and each tab's empty text. `page` clicks a tab's radio button and idles the
 * main looper, and `tab` takes that page's `ExpandableListView`. `flat` maps a group and child to
 * a flat position, which `row` scrolls into view and `tap` clicks. Each test sets the token before
 * `EnterpriseTask_AC` opens, so its first requests carry it.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static com.talsalio.xiucaiwang.activity.MyStudyTest.assertOpened;
import static com.talsalio.xiucaiwang.activity.MyStudyTest.shownPage;
import static com.talsalio.xiucaiwang.activity.MyStudyTest.text;
import static com.talsalio.xiucaiwang.activity.MyStudyTest.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseTaskTest {

    private static final String PHONE = "13800000001";
    /**
     * Task-list request path. Each logged request carries `task_status` and `page_index`.
     */
    private static final String TASKS = "/app/course/getMyCompanyCourse/";

    private EnterpriseTask_AC screen;

    @After
    public void close() {
        closeAll();
    }

    /** Underway tasks come a page at a time as the list is swiped to its end; their courses open, the others' toast. */
    @Test
    public void companyTasksInTheirThreeStatesPagedAndTheirCourses() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        screen = open(EnterpriseTask_AC.class);

        ExpandableListView underway = tab(R.id.module_gavt_rg_rbone);
        // The first page holds 10 task rows.
        waitFor("the first page", () -> underway.getExpandableListAdapter() != null && underway.getCount() == 10);
        swipeToEnd(underway);
        // Swiping to the end loads page 2, which adds one task, so the count becomes 11.
        waitFor("the second page", () -> underway.getCount() == 11);
        assertEquals("2", last(server.requests(TASKS), "start").param("page_index"));
        // Tapping flat row 10 expands the eleventh task. Its one course becomes row 11, which is
        // why the count reaches 12 below.
        View task = tap(underway, 10);
        assertEquals("研发费用归集任务", text(task.findViewById(R.id.father_title)));
        assertEquals("去学习", text(task.findViewById(R.id.father_text)));
        tap(underway, 11);
        assertOpened(nextStarted(screen), NewCourse_AC.class, "COURSETYPE", "LUBO", "COURSEID", "114");
        // 再往下没有了
        swipeToEnd(underway);
        waitForToast("没有更多数据了");
        assertEquals(12, underway.getCount());

        // Each entry pairs a tab's state label with the toast its courses give. Index i matches
        // `buttons[i]`.
        String[][] others = {{"未开始", "此任务还未开始，任务开始后才能学习"}, {"结束", "此任务已结束"}};
        int[] buttons = {R.id.module_gavt_rg_rbtwo, R.id.module_gavt_rg_rbthree};
        for (int i = 0; i < buttons.length; i++) {
            ExpandableListView list = tab(buttons[i]);
            waitFor("the tasks", () -> list.getExpandableListAdapter() != null && list.getCount() == 2);
            // Row 0 is the tab's first task. Tapping it expands it, so row 1 is its first course,
            // which only toasts and starts nothing.
            assertEquals(others[i][0], text(tap(list, 0).findViewById(R.id.father_text)));
            tap(list, 1);
            waitForToast(others[i][1]);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Not-started and ended tasks page alike: with the underway tasks moved there, the list's end brings page 2. */
    @Test
    public void notStartedAndEndedTasksComeAPageAtATimeToo() {
        // Each entry pairs a tab button with a new `start_in_days`. A value of 5 pushes a task
        // into the future, and -200 ends it long before today.
        Object[][] states = {{R.id.module_gavt_rg_rbtwo, 5}, {R.id.module_gavt_rg_rbthree, -200}};
        for (Object[] state : states) {
            CourseServer server = server();
            UserData.setToken(server.openSession(PHONE));
            for (JsonElement e : server.data().getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                int start = task.get("start_in_days").getAsInt();
                // A task counts as underway when it has started (start <= 0) and not yet ended
                // (start + days > 0). For example, start -3 with 10 days leaves 7 > 0, so that
                // task is moved to the tab's state.
                if (start <= 0 && start + task.get("days").getAsInt() > 0) task.addProperty("start_in_days", (int) state[1]);
            }
            screen = open(EnterpriseTask_AC.class);
            ExpandableListView list = tab((int) state[0]);
            waitFor("the first page", () -> list.getExpandableListAdapter() != null && list.getCount() == 10);
            swipeToEnd(list);
            // After the swipe the tab holds 13 rows: 10 from page 1 and 3 from page 2.
            waitFor("the second page", () -> list.getCount() == 13);
            // Screens are closed each pass, so the next pass opens a fresh screen on its own
            // session.
            closeAll();
        }
    }

    /** Underway courses show the user's progress and the task its share of finished courses; a series opens by its type. */
    @Test
    public void underwayCoursesShowTheUsersProgressAndSeriesOpenByType() {
        UserData.setToken(server().openSession(PHONE));
        screen = open(EnterpriseTask_AC.class);
        ExpandableListView underway = tab(R.id.module_gavt_rg_rbone);
        waitFor("the tasks", () -> underway.getExpandableListAdapter() != null && underway.getCount() == 10);

        // 开始晚的在前：804, 802, 805, 803, 806, 807, 801
        View task = tap(underway, flat(underway, 6, -1));
        assertEquals("新员工财税基础任务", text(task.findViewById(R.id.father_title)));
        // 33% is 1 finished course out of 3. This matches one 已完成 label followed by two 开始学.
        assertEquals("33%", text(task.findViewById(R.id.father_barnumber)));
        String[] labels = {"已完成", "开始学", "开始学"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(row(underway, flat(underway, 6, i)).findViewById(R.id.child_type)));
        }

        // 系列课：802 的第二项（技能 301，学了一半），803 的第三项（岗位 201）
        String[][] series = {{"1", "1", "JINENG", "301"}, {"3", "2", "GANGWEI", "201"}};
        for (String[] s : series) {
            int g = Integer.parseInt(s[0]);
            // The group is expanded first, so its course rows are in the list before the child's
            // flat position is taken.
            tap(underway, flat(underway, g, -1));
            View child = tap(underway, flat(underway, g, Integer.parseInt(s[1])));
            assertEquals("继续学", text(child.findViewById(R.id.child_type)));
            assertOpened(nextStarted(screen), SpecialCourseDetail_AC.class, "COURSETYPE", s[2], "COURSEID", s[3], "task_id", s[3]);
        }
    }

    /** A user without tasks sees each tab's empty text; one whose session has ended is refused and keeps the loading bar. */
    @Test
    public void noTasksShowEachTabsEmptyTextAndAnEndedSessionGetsNone() {
        CourseServer server = server();
        // Without `task_ids` the user has no tasks, so every tab comes back empty.
        server.user(PHONE).remove("task_ids");
        // The second pass uses a token no session was opened for.
        String[] sessions = {server.openSession(PHONE), "ended"};
        String[] empty = {"当前无进行中企业的任务", "当前无未开始的企业任务", "当前无已结束的企业任务"};
        int[] buttons = {R.id.module_gavt_rg_rbone, R.id.module_gavt_rg_rbtwo, R.id.module_gavt_rg_rbthree};
        for (int k = 0; k < sessions.length; k++) {
            UserData.setToken(sessions[k]);
            screen = open(EnterpriseTask_AC.class);
            // Each opening sends three task requests, one per tab, so the running total is 3 after
            // the first pass and 6 after the second.
            waitForAnswers(server, TASKS, 3 * (k + 1));
            // With a valid session the loading bar is hidden. With the ended one it stays visible.
            assertEquals(k == 0 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.loadreapplication_rel).getVisibility());
            for (int i = 0; i < buttons.length; i++) {
                View page = page(buttons[i]);
                assertEquals(View.VISIBLE, page.findViewById(R.id.module_ft_in).getVisibility());
                assertEquals(empty[i], text(page.findViewById(R.id.module_ni_tex)));
            }
            closeAll();
        }
    }

    /** The list on the tab this radio button shows. */
    private ExpandableListView tab(int button) {
        return page(button).findViewById(R.id.module_ft);
    }

    /** The page this radio button shows. */
    private View page(int button) {
        screen.findViewById(button).performClick();
        // Idling lets the pager switch before `shownPage` reads the page now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return shownPage(screen.findViewById(R.id.module_gavt_vp));
    }

    /** Taps the row at this flat position, scrolled into view, and returns its view. */
    private static View tap(ExpandableListView list, int position) {
        View row = row(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The 100 ms idle lets the click's expansion, toast or started activity take effect before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return row;
    }

    /** The flat position of a task (child -1) or of one of its courses. */
    private static int flat(ExpandableListView list, int group, int child) {
        return list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child));
    }

    /** The row at this flat position, scrolled into view. */
    private static View row(ExpandableListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // `getChildAt` counts from the first visible row. For example, position 11 with row 5
        // first visible is child 6.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Swipes the list up, slowly (no fling), until its last row shows. */
    private static void swipeToEnd(ExpandableListView list) {
        // Up to 20 swipes, each from 90% to 10% of the height in 10 moves 50 ms apart, released at
        // 1000 ms. The slow release avoids a fling. The method returns as soon as the last row is
        // visible.
        for (int n = 0; n < 20; n++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getLastVisiblePosition() == list.getCount() - 1) return;
        }
        throw new AssertionError("the list did not reach its end");
    }

    private static CourseServer.Request last(List<CourseServer.Request> requests, String status) {
        CourseServer.Request found = null;
        // Keeps overwriting `found`, so it returns the last request with this status, or null if
        // none has it.
        for (CourseServer.Request r : requests) if (r.param("task_status").equals(status)) found = r;
        return found;
    }
}
