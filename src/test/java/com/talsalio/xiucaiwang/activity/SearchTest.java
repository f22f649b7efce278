/*
 * Robolectric tests of the search screen (Seek_AC) and its results screen (SeekDetail_AC). They
 * cover hot keywords, search history limits, order, deletion and clearing, and the two result tabs
 * with paged loading. The helpers idle the main looper before reading views. row() lays a
 * RecyclerView out at a fixed 320×400 so the holder for a scrolled position is bound. Results
 * lists are XRecyclerViews, so positions are shifted past their header row and counts leave out
 * the header and footer rows. The fake server's requests to SEARCH2 are counted to check paging.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String SEARCH2 = "/app/course/search2/";

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aKeywordFindsCoursesLivesAndSeriesPageByPage() {
        CourseServer server = server();
        Seek_AC seek = open(Seek_AC.class);
        // Ten hot keywords are shown, and the history area reads as empty at first.
        assertEquals(10, ((FlowLayout) seek.findViewById(R.id.serarch_flowlayout)).getChildCount());
        assertEquals("没有历史记录", text(seek.findViewById(R.id.search_clear)));

        // 课程页：录播和直播各一条；没有系列课，系列页显示空状态
        SeekDetail_AC detail = search(seek, "报表");
        RecyclerView courses = list(detail, 0);
        assertEquals(List.of("财务报表阅读", "财务报表分析"), titles(courses, R.id.title));
        assertEquals(View.VISIBLE, empty(detail, 1));
        row(courses, 0).findViewById(R.id.all).performClick();
        // A recorded course opens the course page with exactly these two extras; the live one
        // opens the live screen with only its id.
        assertOpened(detail, NewCourse_AC.class, "COURSETYPE", "LUBO", "COURSEID", "113");
        row(courses, 1).findViewById(R.id.all).performClick();
        assertOpened(detail, LiveDetail_AC.class, "COURSEID", "703");

        // 在结果页再搜：12个系列课，每页10个，滑到底取第2页，再到底不再请求；没有课程
        type(detail, R.id.etKey, "训练营");
        click(detail, R.id.search_searchonclick);
        // The second search is the second request; its 12 series fill tab 1 while tab 0 becomes
        // empty.
        waitFor("the series", () -> server.requests(SEARCH2).size() == 2 && rows(list(detail, 1)) > 0);
        RecyclerView series = list(detail, 1);
        assertEquals(View.VISIBLE, empty(detail, 0));
        assertEquals(10, rows(series));
        // With 10 data rows, row 10 is the footer position, and scrolling to it asks for page 2.
        row(series, 10);
        waitFor("the next page", () -> rows(series) == 12);
        // Index 2 is the third request overall, the one for page 2.
        assertEquals("2", server.requests(SEARCH2).get(2).param("page_index"));
        // After 12 rows the footer shows 没有更多了, and scrolling to it again sends no fourth request.
        View footer = row(series, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多了", text(((ViewGroup) footer).getChildAt(1)));
        assertEquals(3, server.requests(SEARCH2).size());
        row(series, 11).findViewById(R.id.all).performClick();
        assertOpened(detail, SpecialCourseDetail_AC.class, "COURSETYPE", "GANGWEI", "COURSEID", "212");

        // 两次搜索都记下了，新的在前；点历史再搜
        Seek_AC again = open(Seek_AC.class);
        RecyclerView history = again.findViewById(R.id.search_recyclerview);
        // Both searches are kept, newest first.
        assertEquals(List.of("训练营", "报表"), titles(history, R.id.item_searcher_text));
        row(history, 1).findViewById(R.id.item_searcher_text).performClick();
        // Tapping a history entry starts a search for that key.
        assertEquals("报表", nextStarted(again).getStringExtra("SearchKey"));
    }

    @Test
    public void aHotKeywordSearchesWithoutBeingKept() {
        server();
        Seek_AC seek = open(Seek_AC.class);
        FlowLayout hot = seek.findViewById(R.id.serarch_flowlayout);
        assertEquals("税务", text(hot.getChildAt(3)));
        // The fourth hot keyword, 税务, yields 3 series and no courses.
        hot.getChildAt(3).performClick();
        SeekDetail_AC detail = open(nextStarted(seek));

        waitFor("the series", () -> rows(list(detail, 1)) == 3);
        assertEquals(View.VISIBLE, empty(detail, 0));
        row(list(detail, 1), 2).findViewById(R.id.all).performClick();
        assertOpened(detail, SpecialCourseDetail_AC.class, "COURSETYPE", "JINENG", "COURSEID", "304");
        // A search started from a hot keyword is not added to the history.
        assertEquals(List.of(), history());
    }

    @Test
    public void theHistoryKeepsTheNewestSevenNewestFirst() {
        server();
        // Nine searches, with 三 repeated: after 七 the list is 七六五四三二一, the repeat leaves 三 where
        // it is, and 八 pushes out 一. This leaves 八七六五四三二, seven entries.
        for (String key : new String[]{"一", "二", "三", "四", "五", "六", "七", "三", "八"}) {
            Seek_AC seek = open(Seek_AC.class);
            type(seek, R.id.etKey, key);
            click(seek, R.id.search_searchonclick);
            // Takes the started intent off the queue so the next loop has a clean one.
            nextStarted(seek);
        }
        assertEquals(List.of("八", "七", "六", "五", "四", "三", "二"), history());
    }

    @Test
    public void deletingOneEntryAndClearingTheHistory() {
        server();
        for (String key : new String[]{"一", "二", "三"}) {
            search(open(Seek_AC.class), key);
        }
        Seek_AC seek = open(Seek_AC.class);
        RecyclerView history = seek.findViewById(R.id.search_recyclerview);
        // Row 1 of 三二一 is 二; deleting it updates the list at once and the stored history.
        row(history, 1).findViewById(R.id.item_seracherImgclear).performClick();
        assertEquals(List.of("三", "一"), titles(history, R.id.item_searcher_text));
        assertEquals(List.of("三", "一"), history());

        Seek_AC again = open(Seek_AC.class);
        // Clearing empties the list and restores the no-history text; a new search then starts the
        // history afresh.
        click(again, R.id.search_clear);
        assertEquals("没有历史记录", text(again.findViewById(R.id.search_clear)));
        assertEquals(0, rows(again.findViewById(R.id.search_recyclerview)));
        search(again, "四");
        assertEquals(List.of("四"), history());
    }

    /** Types the key on the search screen, taps the search icon and opens the results it starts. */
    private static SeekDetail_AC search(Seek_AC seek, String key) {
        type(seek, R.id.etKey, key);
        click(seek, R.id.search_searchonclick);
        Intent intent = nextStarted(seek);
        assertEquals(SeekDetail_AC.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("SearchKey"));
        assertTrue(seek.isFinishing());
        SeekDetail_AC detail = open(intent);
        waitFor("the results", () -> empty(detail, 0) == View.VISIBLE || rows(list(detail, 0)) > 0);
        return detail;
    }

    /** The history as a newly opened search screen shows it. */
    private static List<String> history() {
        return titles(open(Seek_AC.class).findViewById(R.id.search_recyclerview), R.id.item_searcher_text);
    }

    /** The list of a results tab (0 courses, 1 series). */
    private static RecyclerView list(SeekDetail_AC detail, int tab) {
        return page(detail, tab).findViewById(R.id.recy);
    }

    /**
     * Visibility of a tab's empty-state image; VISIBLE means that tab has no results.
     */
    private static int empty(SeekDetail_AC detail, int tab) {
        return page(detail, tab).findViewById(R.id.img_couse_all).getVisibility();
    }

    /**
     * Idles first so the pager's pages exist; the tab index is used as the pager child index.
     */
    private static ViewGroup page(SeekDetail_AC detail, int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.seekdetail_viewpager);
        return (ViewGroup) pager.getChildAt(tab);
    }

    /** The rows of the app's adapter (a results list also holds a header and a footer row). */
    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter == null) return 0;
        return list instanceof XRecyclerView ? adapter.getItemCount() - 2
                : adapter.getItemCount();
    }

    private static List<String> titles(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) out.add(text(row(list, i).findViewById(id)));
        return out;
    }

    /** The view of data row i, scrolled into view (a results list's rows come after its header row). */
    private static View row(RecyclerView list, int i) {
        int position = list instanceof XRecyclerView ? i + 1 : i;
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The screen the click started: its class and exactly these String extras. */
    private static void assertOpened(SeekDetail_AC detail, Class<?> screen, String... extras) {
        Intent intent = nextStarted(detail);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(extras.length / 2, intent.getExtras().size());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }
}
