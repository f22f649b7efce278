/*
 * Robolectric tests for the news screen and the column-article and law detail page, each run
 * against the local server that `server()` starts. A test opens a page through `open` or the
 * `detail` helper and polls with `waitFor` until the page's data has arrived. It then checks the
 * views, or the requests and user JSON the server recorded. The collect tests rely on an order of
 * events: ticking the box sends nothing, and the request goes out only once `closeAll` closes the
 * page. The helpers at the end measure and lay out RecyclerViews explicitly, so that row view
 * holders exist before rows are read or clicked.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Request paths that the server records calls under; the paging and collect checks read those
     * calls back by these keys.
     */
    private static final String COLUMNS = "/app/getcolumnslist/";
    private static final String LAWS = "/app/getLawlist/";
    private static final String COLLECT = "/app/collectContent/";

    /**
     * Runs after every test; in the collect tests this is also the point where the detail page
     * sends its pending collect request.
     */
    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aColumnArticleShowsItsTextAndAuthor() {
        server();
        // An empty token loads the page signed out, so the collect box starts unchecked.
        UserData.setToken("");
        // "MJZL" selects the column-article layout with its author block; "ZCFG" selects the law
        // layout with its metadata rows instead.
        FamousColumn_AC article = detail("MJZL", "401");

        assertEquals("名家专栏", text(article, R.id.head_title_bar));
        assertEquals("年终结账的五个要点", text(article, R.id.title));
        assertEquals("2026-03-02 09:30:00", text(article, R.id.time));
        assertEquals("1280", text(article, R.id.read_number));
        assertEquals("56", text(article, R.id.collect_number));
        assertEquals("李老师", text(article, R.id.teach_name));
        assertEquals("实务", text(article, R.id.icon_text));
        // 李老师：专栏1篇，课程4门加直播2场，回答3个
        assertEquals("1", text(article, R.id.wenzhang_num));
        assertEquals("6", text(article, R.id.kecheng_num));
        assertEquals("3", text(article, R.id.wenda_num));
        assertEquals("从事审计与总账工作十五年，擅长把复杂的账务讲清楚。", text(article, R.id.teach_jianjie));
        // Checks the raw HTML passed to the WebView, so the paragraph tags must reach it as
        // markup.
        assertTrue(webText(article).contains("<p>结账前先核对往来科目。</p>"));
        assertFalse(((CheckBox) article.findViewById(R.id.head_title_collection)).isChecked());

        // Tapping the author block opens the teacher page; its extras carry the author's name
        // under COURSETYPE and "1" under COURSEID.
        click(article, R.id.info);
        Intent teacher = nextStarted(article);
        assertEquals(TeachDetail_AC.class.getName(), teacher.getComponent().getClassName());
        assertEquals("李老师", teacher.getStringExtra("COURSETYPE"));
        assertEquals("1", teacher.getStringExtra("COURSEID"));
    }

    @Test
    public void aLawPageShowsItsMetadataAndText() {
        server();
        UserData.setToken("");
        FamousColumn_AC law = detail("ZCFG", "502");

        assertEquals("政策法规", text(law, R.id.head_title_bar));
        assertEquals("企业会计准则解释第二十号", text(law, R.id.title));
        assertEquals("2026-01-05", text(law, R.id.fawen_time));
        assertEquals("2026-01-05", text(law, R.id.shengxiao_time));
        assertEquals("会计准则", text(law, R.id.fenlei_type));
        assertEquals("现行有效", text(law, R.id.shixiao_type));
        assertEquals("全国", text(law, R.id.fanwei_type));
        assertEquals("财政部", text(law, R.id.chutai_type));
        assertEquals("财会〔2026〕3号", text(law, R.id.wenhao_type));
        assertTrue(webText(law).contains("<p>关于企业会计准则相关实施问题的解释。</p>"));
    }

    @Test
    public void theNewsScreenListsColumnsAndLawsByPageAndOpensThem() {
        CourseServer server = server();
        Information_AC news = open(Information_AC.class);
        // Each tab's adapter is set only after its first page arrives, and `list` indexes tabs by
        // position, so both must exist before either is read.
        waitFor("both tabs", () -> list(news, 0).getAdapter() != null && list(news, 1).getAdapter() != null);

        // 专栏两页（2+1篇）：尾行出现就要下一页；法规只有一页，不再请求
        RecyclerView columns = list(news, 0);
        // Traced: the first page gives 2 articles plus the footer, which makes 3 items; scrolling
        // onto the footer fetches page 2, which makes 3 articles plus the footer, so 4 items,
        // where `loads` stops.
        loads(columns, 3 + 1);
        // The column pages are numbered from "1", and exactly two requests were made.
        assertEquals(List.of("1", "2"), pages(server, COLUMNS));
        assertEquals("如何读懂现金流量表", rowText(columns, 2, R.id.title));
        assertEquals("赵老师", rowText(columns, 2, R.id.name));
        assertEquals("2026-01-15 08:45", rowText(columns, 2, R.id.time));
        // `trim` drops any whitespace around the rendered body, so only the text itself is
        // compared.
        assertEquals("现金为王。", rowText(columns, 2, R.id.content).trim());
        // Clicks the row's `all` view, which is what starts the detail page, rather than the row
        // itself.
        row(columns, 2).findViewById(R.id.all).performClick();
        assertOpened(news, "403", "MJZL");

        // Tapping the second tab header moves the pager to item 1.
        click(news, R.id.information_two);
        assertEquals(1, ((ViewPager) news.findViewById(R.id.information_viewpager)).getCurrentItem());
        RecyclerView laws = list(news, 1);
        // The footer is the last adapter position, one past the data rows.
        View footer = row(laws, laws.getAdapter().getItemCount() - 1);
        assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.no_next)).getText().toString());
        // Two laws plus the footer; with the footer already showing its end text, no second page
        // was requested.
        assertEquals(2 + 1, laws.getAdapter().getItemCount());
        assertEquals(List.of("1"), pages(server, LAWS));
        // A law row's `name` field shows the document number, not the law's title.
        assertEquals("财会〔2026〕3号", rowText(laws, 1, R.id.name));
        assertEquals("2026-01-05", rowText(laws, 1, R.id.time));
        row(laws, 1).findViewById(R.id.all).performClick();
        assertOpened(news, "502", "ZCFG");
    }

    @Test
    public void collectingAnArticleReachesTheStandInWhenThePageCloses() {
        CourseServer server = server();
        // A real session token for the seed user, so the collect box acts instead of sending the
        // user to sign in.
        UserData.setToken(server.openSession("13800000001"));
        FamousColumn_AC article = detail("MJZL", "402");
        assertFalse(((CheckBox) article.findViewById(R.id.head_title_collection)).isChecked());

        click(article, R.id.head_title_collection);
        // Nothing is sent while the page is open; the choice is held until the page closes.
        assertTrue(server.requests(COLLECT).isEmpty());
        closeAll();
        // The request goes out asynchronously after the close, so it is polled for.
        waitFor("the collect request", () -> !server.requests(COLLECT).isEmpty());
        CourseServer.Request sent = server.requests(COLLECT).get(0);
        assertEquals("10", sent.param("content_type"));
        assertEquals("collect", sent.param("type"));
        // The newly collected "402" is stored ahead of the already collected "401".
        assertEquals("[\"402\",\"401\"]", collections(server, "columns").toString());
    }

    @Test
    public void aCollectedLawShowsTheBoxCheckedAndUncheckingRemovesIt() {
        CourseServer server = server();
        UserData.setToken(server.openSession("13800000001"));
        FamousColumn_AC law = detail("ZCFG", "501");
        // Law 501 is already in the seed user's collections, so the box starts checked.
        assertTrue(((CheckBox) law.findViewById(R.id.head_title_collection)).isChecked());

        click(law, R.id.head_title_collection);
        closeAll();
        waitFor("the collect request", () -> !server.requests(COLLECT).isEmpty());
        assertEquals("40", server.requests(COLLECT).get(0).param("content_type"));
        assertEquals("nocollect", server.requests(COLLECT).get(0).param("type"));
        assertEquals(0, collections(server, "laws").size());
    }

    @Test
    public void theCollectBoxSendsNothingSignedOutOrWhenSetBack() {
        CourseServer server = server();
        UserData.setToken("");
        FamousColumn_AC article = detail("MJZL", "401");
        // Signed out, the tap opens the sign-in page and leaves the box unchecked.
        click(article, R.id.head_title_collection);
        assertEquals(Logging_AC.class.getName(), nextStarted(article).getComponent().getClassName());
        assertFalse(((CheckBox) article.findViewById(R.id.head_title_collection)).isChecked());

        UserData.setToken(server.openSession("13800000001"));
        FamousColumn_AC again = detail("MJZL", "402");
        click(again, R.id.head_title_collection);
        // Two taps bring the box back to its starting state, so closing the page has nothing to
        // send.
        click(again, R.id.head_title_collection);
        closeAll();
        // Waits for any request still in flight, so the empty check below cannot pass only because
        // a call has not been recorded yet.
        settle();
        assertTrue(server.requests(COLLECT).isEmpty());
        assertEquals("[\"401\"]", collections(server, "columns").toString());
    }

    /** The article or law page as the lists open it, once its detail has arrived. */
    private static FamousColumn_AC detail(String type, String id) {
        // Builds the same Type and COURSEID extras that the list rows put on their intents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamousColumn_AC.class);
        intent.putExtra("Type", type);
        intent.putExtra("COURSEID", id);
        FamousColumn_AC page = open(intent);
        // The collect box gets its click listener only when the detail is bound, so the listener
        // is the signal polled for.
        waitFor("the detail", () -> page.findViewById(R.id.head_title_collection).hasOnClickListeners());
        return page;
    }

    /** Waits until no request is outstanding. */
    static void settle() {
        // Both counts must be zero; a call still queued but not running would otherwise pass the
        // check. Only calls made through the shared OkHttpUtils client are counted.
        waitFor("the answers", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
    }

    private static String webText(Activity page) {
        // The shadow keeps the arguments of the last `loadDataWithBaseURL` call, and `data` is the
        // HTML string.
        return shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
    }

    private static JsonArray collections(CourseServer server, String kind) {
        // `kind` is "columns" or "laws", the two arrays under the seed user's `collections`
        // object.
        return server.user("13800000001").getAsJsonObject("collections").getAsJsonArray(kind);
    }

    private static List<String> pages(CourseServer server, String path) {
        List<String> out = new ArrayList<>();
        // Collects the `page` parameter of each recorded request, in the order the requests were
        // made.
        for (CourseServer.Request r : server.requests(path)) out.add(r.param("page"));
        return out;
    }

    private static void assertOpened(Activity news, String id, String type) {
        // Takes the next intent the news activity started; it fails if the click started nothing.
        Intent intent = nextStarted(news);
        assertEquals(FamousColumn_AC.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("COURSEID"));
        assertEquals(type, intent.getStringExtra("Type"));
    }

    /** The list of a tab: the pager's pages in the order the screen added them. */
    private static RecyclerView list(Activity news, int page) {
        ViewPager pager = news.findViewById(R.id.information_viewpager);
        // Runs posted work first, so the pager has added its page views.
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView> lists = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RecyclerView) lists.add((RecyclerView) pager.getChildAt(i));
        }
        // Sorting by left edge turns the index into a pager position: the page at the pager's left
        // is index 0, the one a page-width to its right is index 1.
        lists.sort((a, b) -> a.getLeft() - b.getLeft());
        return lists.get(page);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The row at this position, after laying the list out and scrolling the row to the top (or as far as it goes). */
    static View row(RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` only finds bound rows, so the list is laid out,
        // scrolled so the row sits at the top, and laid out again to apply the scroll.
        layout(list);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the list (its footer row asks for the next page) until it holds this many rows. */
    static void loads(RecyclerView list, int rows) {
        waitFor(rows + " rows", () -> {
            // No adapter yet means the first page has not come, so the wait goes on.
            if (list.getAdapter() == null) return false;
            layout(list);
            // The last item is the footer row.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            // Exact equality: if more rows arrive than expected, the count never matches and the
            // wait fails.
            return list.getAdapter().getItemCount() == rows;
        });
    }

    static void layout(RecyclerView list) {
        // Idles first, so pending adapter updates are applied before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // A list not yet sized gets a fallback of 320 by 400 pixels; EXACTLY fixes the size, so
        // how many rows are bound depends only on that size.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() > 0 ? list.getWidth() : 320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight() > 0 ? list.getHeight() : 400, View.MeasureSpec.EXACTLY));
        // Lays the list out where it already sits, at its measured size.
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        // Idles again, so work posted during layout, such as a footer's page request, runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
