/*
 * Exercises the courses tab of MainActivity: the category drawer, paging of the course list, the
 * sort, price and level filters, and opening a course. Each test first calls openTab, which builds
 * the activity, taps the tab, and waits for three categories and a non-empty list; it also sets
 * the tab and list fields the helpers read. Checks read what is on screen through shown() and what
 * was sent through last(), the newest request the server recorded for COURSES. Answers arrive
 * asynchronously, so each step after a tap waits with waitFor instead of asserting at once.
 * destroy() takes the activity down after every test.
 */
package com.talsalio.xiucaiwang.fragment;

import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.NewCourse_AC;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoursesTabTest {

    /**
     * Path of the course-list request. server.requests(COURSES) lists every recorded request to it
     * in order, so its size counts pages and filter changes sent.
     */
    private static final String COURSES = "/app/course/getcourse/";

    /**
     * Each test instance gets its server from Screens.server() before any activity is built.
     */
    private final CourseServer server = server();
    private ActivityController<MainActivity> controller;
    private View tab;
    private XRecyclerView list;

    @After
    public void destroy() {
        // Assumes openTab has set controller.
        controller.pause().stop().destroy();
    }

    @Test
    public void coursesTabListsFiltersPagesAndOpensACourse() {
        openTab();
        RadioGroup categories = tab.findViewById(R.id.dra_lift_list);
        assertEquals(List.of("会计实务", "税务筹划", "财务管理"), texts(categories));
        assertTrue(drawer().isDrawerOpen(Gravity.RIGHT));
        // Ten courses from page 1 plus three adapter rows that are not courses. Page 2 raises this
        // to 14 + 3, which means four more courses.
        assertEquals(10 + 3, list.getAdapter().getItemCount());
        assertEquals("全面预算编制", shown().get(0));

        // 翻页：第2页追加到列表，最后一页之后不再请求
        showLoadMore();
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 14 + 3);
        assertEquals("2", last().param("page_index"));
        // Reaching the end after the last page shows the footer's end text and sends no request,
        // which the count of 2 below confirms.
        showLoadMore();
        waitFor("the end of the list", () -> footer().equals("没有更多了"));
        assertEquals("总账会计入门", shown().get(shown().size() - 1));
        assertEquals(2, server.requests(COURSES).size());

        // 换成最热后从第1页重来，又能翻到第2页
        list.scrollToPosition(0);
        // The sort header is only laid out once position 0 is back on screen, so the test waits
        // for it before clicking.
        waitFor("the sort header", () -> tab.findViewById(R.id.hot) != null);
        tab.findViewById(R.id.hot).performClick();
        // Choosing the hot sort starts again from page 1; the wait checks that the hot order's
        // first course now leads the list.
        waitFor("the hot list", () -> shown().indexOf("增值税申报实操") == 0);
        showLoadMore();
        waitFor("hot page 2", () -> last().param("page_index").equals("2") && last().param("sort").equals("hot"));

        // Opens drawer category 1, then chip(1, 1) picks its second sub-category. The new request
        // has cate_id 21 and page_index 1, while the sort stays hot.
        categories.getChildAt(1).performClick();
        chip(1, 1).performClick();
        waitFor("the 增值税 courses", () -> shown().equals(List.of("增值税申报实操", "小规模纳税人政策", "进项税额抵扣")));
        assertEquals("增值税", label(R.id.coursetext));
        assertEquals("21", last().param("cate_id"));
        assertEquals("1", last().param("page_index"));
        // Robolectric 不绘制，抽屉的滑动由这里推进
        waitFor("the drawer to close", () -> {
            // Each poll advances the drawer's settle animation by one step.
            drawer().computeScroll();
            return !drawer().isDrawerOpen(Gravity.RIGHT);
        });

        // Option 1 of the price menu; the request below shows it as fee 1.
        pick(R.id.money, 1);
        waitFor("members' courses", () -> shown().equals(List.of("增值税申报实操", "进项税额抵扣")));
        // Level option 3 is sent as type 3. Together with the price filter, only one course
        // remains.
        pick(R.id.level, 3);
        waitFor("level 3", () -> shown().equals(List.of("进项税额抵扣")));
        assertEquals("会员", label(R.id.moneytext));
        assertEquals("优秀实践", label(R.id.leveltext));
        CourseServer.Request request = last();
        // The order is cate_id, page_index, type, page_size, fee, sort. The sub-category, page and
        // sort chosen earlier all survive the two popup picks.
        assertEquals(List.of("21", "1", "3", "10", "1", "hot"), List.of(request.param("cate_id"), request.param("page_index"),
                request.param("type"), request.param("page_size"), request.param("fee"), request.param("sort")));

        // Tapping the row's R.id.all view starts NewCourse_AC with COURSETYPE LUBO and that
        // course's id.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.all).performClick();
        Intent course = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewCourse_AC.class.getName(), course.getComponent().getClassName());
        assertEquals("LUBO", course.getStringExtra("COURSETYPE"));
        assertEquals("107", course.getStringExtra("COURSEID"));
    }

    @Test
    public void eachFilterPopupSetsOnlyItsOwnFilter() {
        openTab();
        // The request count before the level pick, so the wait below can tell when the level
        // request has gone out.
        int asked = server.requests(COURSES).size();
        pick(R.id.level, 2);
        // 等难易的回答到了再选价格：两个回答先后颠倒时列表停在前一个筛选上
        waitFor("the level-2 answer", () -> server.requests(COURSES).size() > asked);
        // After the request count grows, settle waits until the answer itself has been handled.
        settle();
        pick(R.id.money, 2);
        waitFor("free level-2 courses", () -> shown().equals(List.of("税前扣除项目", "银行对账技巧", "成本控制方法")));
        assertEquals("技能精进", label(R.id.leveltext));
        assertEquals("免费", label(R.id.moneytext));

        // 重开难易菜单：勾着当前难易，不改价格，也不发请求
        int sent = server.requests(COURSES).size();
        tab.findViewById(R.id.level).performClick();
        RadioGroup popup = tab.findViewById(R.id.courselistRg);
        // Checked id 2 matches option 2 picked earlier, which shows the popup's buttons use their
        // position as id.
        assertEquals(2, popup.getCheckedRadioButtonId());
        // Tapping the background closes the popup without a choice, so nothing is sent.
        tab.findViewById(R.id.background).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        tab.findViewById(R.id.hot).performClick();
        waitFor("the hot order", () -> shown().indexOf("银行对账技巧") == 0);
        // Only the hot sort adds a request, and it still carries type 2 and fee 2 from the earlier
        // picks.
        assertEquals(sent + 1, server.requests(COURSES).size());
        assertEquals(List.of("2", "2"), List.of(last().param("type"), last().param("fee")));
    }

    @Test
    public void theDrawerChoosesAWholeCategoryAndKeepsItsPlace() {
        openTab();
        RadioGroup categories = tab.findViewById(R.id.dra_lift_list);
        categories.getChildAt(1).performClick();
        // Chip 0 on a category page chooses the whole category. cate_id becomes 2 and the label
        // shows the category name.
        chip(1, 0).performClick();
        waitFor("all 税务筹划 courses", () -> shown().indexOf("税前扣除项目") == 0);
        assertEquals("税务筹划", label(R.id.coursetext));
        assertEquals("2", last().param("cate_id"));
        // 抽屉停在所选分类上
        assertEquals(1, categories.getCheckedRadioButtonId());
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.dra_right_list)).getCurrentItem());

        // 换到别的分类：原分类的高亮取消
        tab.findViewById(R.id.course).performClick();
        categories.getChildAt(2).performClick();
        chip(2, 1).performClick();
        waitFor("the 预算管理 courses", () -> shown().equals(List.of("全面预算编制", "成本控制方法")));
        // The newly chosen chip takes colorTalsaLio, and the chip chosen earlier on page 1 no
        // longer has it.
        int brand = tab.getResources().getColor(R.color.colorTalsaLio);
        assertEquals(brand, chip(2, 1).getCurrentTextColor());
        assertTrue(brand != chip(1, 0).getCurrentTextColor());
    }

    /** 打开课程页签，等分类和第一页课程到达。 */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_rb_course).performClick();
        waitFor("the categories and courses", () -> {
            // The fragment is looked up on every poll because it may not be attached yet when the
            // tab is clicked; tab stays null until it is.
            for (Fragment f : main.getFragmentManager().getFragments()) {
                if (f instanceof MainFragment_Two) tab = f.getView();
            }
            // Three categories and a non-empty list mean the category answer and the first course
            // answer have both been handled.
            return tab != null && ((ViewGroup) tab.findViewById(R.id.dra_lift_list)).getChildCount() == 3
                    && !shown().isEmpty();
        });
        // list is set once here for showLoadMore and footer, while shown() looks the view up again
        // on every call.
        list = tab.findViewById(R.id.recy);
    }

    /** 列表里正显示的课程标题。 */
    private List<String> shown() {
        XRecyclerView recy = tab.findViewById(R.id.recy);
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are missing. Rows without
        // R.id.title are skipped.
        for (int i = 0; i < recy.getChildCount(); i++) {
            TextView title = recy.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private void showLoadMore() {
        // Scrolling to the last adapter position brings the footer on screen; the tests rely on
        // this to make the list ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** 列表尾部（加载更多）的提示，尾部不在屏上时为空。 */
    private String footer() {
        RecyclerView.ViewHolder foot = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // The footer text is its second child. The method returns "" when the footer row is not
        // laid out.
        return foot == null ? "" : ((TextView) ((ViewGroup) foot.itemView).getChildAt(1)).getText().toString();
    }

    /** 抽屉里第page个分类页上的第position个子分类。 */
    private TextView chip(int page, int position) {
        // findViewById(page) relies on each drawer page having its index as id. The sub-category
        // list is the page's second child.
        ViewGroup pageView = ((ViewGroup) tab.findViewById(R.id.dra_right_list)).findViewById(page);
        RecyclerView chips = (RecyclerView) pageView.getChildAt(1);
        return chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.coursetext);
    }

    /** 打开价格或难易菜单，选第option项。 */
    private void pick(int menu, int option) {
        // The price and level menus share one popup, courselistRg, and option is the child index
        // within it.
        tab.findViewById(menu).performClick();
        ((RadioGroup) tab.findViewById(R.id.courselistRg)).getChildAt(option).performClick();
    }

    private DrawerLayout drawer() {
        return tab.findViewById(R.id.mainFr_course_drawer);
    }

    private String label(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private CourseServer.Request last() {
        // Takes the newest request to COURSES; this throws if none has been recorded yet.
        List<CourseServer.Request> all = server.requests(COURSES);
        return all.get(all.size() - 1);
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }
}
