/*
 * Robolectric tests for buying a course series, paying at the cashier by WeChat or Alipay, and the
 * order list with its details and cancel flow. The tests run against the local server started by
 * `Screens.server()`. Most tests start from `signIn`, which opens a session for the seed user
 * `PHONE`, who owns two orders, one unpaid and one cancelled. The tests then assert both what the
 * screens show and what the server stored in that user's `orders` JSON array. Several helpers are
 * left package-visible, and the file borrows `find`, `shownPage` and `PHONE` from sibling tests.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.pullDown;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.MyStudyTest.shownPage;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The order-list request path; the paging checks read the `page_index` of the requests
     * recorded under it.
     */
    static final String ORDER_SERIES = "/app/order/my/series/";
    /** The seed user's unpaid order (the newest of his two) and its price. */
    private static final String UNPAID = "202611181001002";
    /**
     * Passed to the cashier as ORDER_MONEY and expected in the Alipay URL, and with a "¥" prefix
     * in the order row.
     */
    private static final String PRICE = "199.00";

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void buyingASeriesCreatesAnUnpaidOrderAndOpensTheCashier() {
        CourseServer server = server();
        String phone = "13900000021";// a new account
        // Registers a fresh account, so its `orders` array holds only what this test creates;
        // `setPhone` is needed because the confirm page shows the stored phone.
        server.register(phone, "pass1234");
        UserData.setToken(server.openSession(phone));
        UserData.setPhone(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialCourseDetail_AC.class)
                .putExtra("COURSETYPE", "GANGWEI").putExtra("COURSEID", "202");
        SpecialCourseDetail_AC series = open(intent);
        // The series page asks for its detail twice; the test waits for both calls and then for
        // their answers, so the buy button is wired before the click.
        waitFor("the series", () -> server.requests("/app/course/series/newDetail/").size() == 2);
        settle();
        click(series, R.id.buy);
        // `nextStarted` returns the intent the series page started, and `open` launches it as the
        // confirm page.
        VerifyOrder_AC confirm = open(nextStarted(series));
        assertEquals("总账会计岗位训练营", text(confirm.findViewById(R.id.verifyorder_title)));
        assertEquals("¥109.00", text(confirm.findViewById(R.id.verifyorder_money)));
        assertEquals(phone, text(confirm.findViewById(R.id.phone)));

        // Confirming creates the order on the server, starts the cashier and finishes the confirm
        // page.
        click(confirm, R.id.topicbutton_openvip);
        Intent cashier = nextStarted(confirm);
        assertTrue(confirm.isFinishing());
        JsonArray orders = server.user(phone).getAsJsonArray("orders");
        // The order just created is the last one in the user's array.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("202", order.get("product_id").getAsString());
        // Status 1 is the same status the seed's unpaid order keeps after the Alipay test.
        assertEquals(1, order.get("order_status").getAsInt());
        assertEquals(Cashier_AC.class.getName(), cashier.getComponent().getClassName());
        // The cashier receives the order id and the money as plain strings, without the "¥" sign.
        assertEquals(order.get("order_id").getAsString(), cashier.getStringExtra("ORDER_ID"));
        assertEquals("109.00", cashier.getStringExtra("ORDER_MONEY"));
        Cashier_AC pay = open(cashier);
        assertEquals("订单编号：" + order.get("order_id").getAsString(), text(pay.findViewById(R.id.cashier_ordernumber)));
        assertEquals("¥109.00", text(pay.findViewById(R.id.cashier_price)));
    }

    /** WeChat takes the request but never pays: the order stays 等待付款, with WeChat as the way chosen. */
    @Test
    public void payingByWeChatLeavesTheOrderUnpaid() {
        signIn();
        Cashier_AC cashier = openCashier();
        click(cashier, R.id.radioW);
        click(cashier, R.id.buy);
        // Only the cashier's finishing is observed; before finishing it stores the order id under
        // ORDERID in MySharedPreferences.
        waitFor("the hand-over to WeChat", cashier::isFinishing);
        assertEquals(UNPAID, MySharedPreferences.getString("ORDERID", ""));
        UserOrderDetails_AC details = openDetails(UNPAID);
        assertEquals("等待付款", value(details, R.id.userorderdetails_mode));
        assertEquals("微信支付", value(details, R.id.userorderdetails_paymode));
        // The action button stays visible while the order is still unpaid.
        assertEquals(View.VISIBLE, details.findViewById(R.id.button_all).getVisibility());
    }

    @Test
    public void payingByAlipayOpensThePayPageAndTheOrderStaysUnpaid() {
        CourseServer server = signIn();
        Cashier_AC cashier = openCashier();
        click(cashier, R.id.radioZ);
        click(cashier, R.id.buy);
        // The cashier starts the pay page and finishes itself.
        Intent intent = nextStarted(cashier);
        assertTrue(cashier.isFinishing());
        // For example: base URL + "/m/pay/alipay/?order_id=202611181001002&total_fee=199.00".
        String url = server.baseUrl() + "/m/pay/alipay/?order_id=" + UNPAID + "&total_fee=" + PRICE;
        assertEquals(url, intent.getStringExtra("PAY_URL"));
        PayTreasure_AC page = open(intent);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.paytreasure_webview)).getLastLoadedUrl());
        assertEquals(1, order(server, UNPAID).get("order_status").getAsInt());
        // The chosen way is stored on the order even though it stays unpaid.
        assertEquals("支付宝", order(server, UNPAID).get("pay_bank").getAsString());
    }

    /** Newest first: the unpaid order with its pay button, the cancelled one without; cancelling the first cancels it. */
    @Test
    public void myOrdersShowTheirStatesAndCancellingOneCancelsItOnTheServer() {
        CourseServer server = signIn();
        UserOrder_AC screen = open(UserOrder_AC.class);
        // XRecyclerView's wrapping adapter puts a refresh header at position 0 and a footer at the
        // end, so the two orders are positions 1 and 2, and the newest is at 1.
        RecyclerView list = orderList(screen, 2);
        View unpaid = row(list, 1);
        assertEquals("PPT财务汇报", text(unpaid.findViewById(R.id.userorder_title)));
        assertEquals("¥" + PRICE, text(unpaid.findViewById(R.id.userorder_money)));
        assertEquals("等待付款", text(unpaid.findViewById(R.id.userorder_paystate)));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.userorder_paybutton).getVisibility());
        assertEquals("已取消", text(row(list, 2).findViewById(R.id.userorder_paystate)));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.userorder_paybutton).getVisibility());

        // The pay button starts the cashier for this order, while a tap on the row itself opens
        // its details.
        unpaid.findViewById(R.id.userorder_paybutton).performClick();
        Intent pay = nextStarted(screen);
        assertEquals(Cashier_AC.class.getName(), pay.getComponent().getClassName());
        assertEquals(UNPAID, pay.getStringExtra("ORDER_ID"));
        assertEquals(PRICE, pay.getStringExtra("ORDER_MONEY"));
        unpaid.performClick();
        UserOrderDetails_AC details = open(nextStarted(screen));
        // The details screen fills its rows asynchronously, so the test waits for the status row.
        waitFor("the order", () -> "等待付款".equals(value(details, R.id.userorderdetails_mode)));
        assertEquals("PPT财务汇报", text(details.findViewById(R.id.userorder_coursename)));

        click(details, R.id.topicbutton_purchase);
        // The purchase button opens a dialog of reasons; item 3, the fourth, is the reason stored
        // as "无法完成支付".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // The action button is hidden once the cancel answer arrives.
        waitFor("the cancel", () -> details.findViewById(R.id.button_all).getVisibility() == View.GONE);
        assertEquals("已取消", value(details, R.id.userorderdetails_mode));
        // The server marks the cancelled order with status 4.
        assertEquals(4, order(server, UNPAID).get("order_status").getAsInt());
        assertEquals("无法完成支付", order(server, UNPAID).get("reason").getAsString());
    }

    /** Ten orders a page as the list is scrolled to its end; a pull to refresh starts again at the first page. */
    @Test
    public void ordersComeAPageAtATimeAndARefreshStartsAgainAtTheFirstPage() {
        CourseServer server = signIn();
        JsonArray orders = server.user(PHONE).getAsJsonArray("orders");
        // Adds ten copies of the second seed order, ids ending "003" to "012" (with %02d, i=3
        // gives "03"), which makes 12 orders.
        for (int i = 3; i <= 12; i++) {
            JsonObject order = orders.get(1).getAsJsonObject().deepCopy();
            order.addProperty("order_id", String.format("2026120110010%02d", i));
            order.addProperty("product_name", "订单" + i);
            orders.add(order);
        }
        UserOrder_AC screen = open(UserOrder_AC.class);
        // The first page holds 10 orders, so the adapter has 10 + 2 = 12 items.
        XRecyclerView list = orderList(screen, 10);
        // Row 1 holds 订单12, the last one added, so the list runs newest first.
        assertEquals("订单12", text(row(list, 1).findViewById(R.id.userorder_title)));
        // Position 11 is the footer, and reaching it loads the second page: 12 orders + 2 = 14
        // items.
        list.scrollToPosition(11);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(13);
        waitFor("the end of the list", () -> find(list, "没有更多了") != null);
        // Row 12 is the twelfth and last data row, one of the seed orders.
        assertEquals("税务会计岗位训练营", text(row(list, 12).findViewById(R.id.userorder_title)));
        // The second request asked for page_index "1", so pages count from 0.
        assertEquals("1", pageAsked(server.requests(ORDER_SERIES), 1));

        assertARefreshShowsTheFirstPage(server, ORDER_SERIES, list);
        // The empty-state view, two levels above its text, stays hidden while the list has rows.
        assertEquals(View.GONE, ((View) find(screen, "没有课程订单").getParent().getParent()).getVisibility());
    }

    static CourseServer signIn() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        UserData.setPhone(PHONE);// as the sign-in stores it
        return server;
    }

    /** After a pull to refresh, the first ten rows again. */
    static void assertARefreshShowsTheFirstPage(CourseServer server, String path, XRecyclerView list) {
        // Counts the requests made so far, so the wait can look for exactly one more.
        int asked = server.requests(path).size();
        pullDown(list);
        waitFor("the refresh", () -> server.requests(path).size() == asked + 1);
        settle();
        // The new request sits at index `asked` and must ask for page 0.
        assertEquals("0", pageAsked(server.requests(path), asked));
        // After the refresh only the first 10 orders are back, plus the header and footer.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    static String pageAsked(List<CourseServer.Request> requests, int index) {
        return requests.get(index).param("page_index");
    }

    /** The course-order list, after its first page of rows came. */
    private static XRecyclerView orderList(UserOrder_AC screen, int rows) {
        // `shownPage` returns the pager page on display; the course-order list is its `recy` view.
        XRecyclerView list = shownPage((ViewPager) screen.findViewById(R.id.viewPager)).findViewById(R.id.recy);
        // The adapter count includes the header and footer, hence `rows + 2`.
        waitFor("the orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 2);
        return list;
    }

    private static Cashier_AC openCashier() {
        return open(new Intent(RuntimeEnvironment.getApplication(), Cashier_AC.class)
                .putExtra("ORDER_ID", UNPAID).putExtra("ORDER_MONEY", PRICE));
    }

    private static UserOrderDetails_AC openDetails(String id) {
        UserOrderDetails_AC details = open(new Intent(RuntimeEnvironment.getApplication(), UserOrderDetails_AC.class)
                .putExtra("ORDER_ID", id));
        // `endsWith` lets the number row carry text before the id.
        waitFor("the order", () -> value(details, R.id.userorderdetails_number).endsWith(id));
        return details;
    }

    private static JsonObject order(CourseServer server, String id) {
        for (JsonElement e : server.user(PHONE).getAsJsonArray("orders")) {
            // Returns the first order whose id matches; if none matches it fails with the id in
            // the message.
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    static View row(RecyclerView list, int position) {
        // Unlike the list helper in the news tests, this does no layout or scrolling: a row not
        // yet bound fails the assertion, with its position in the message.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The value half of one of the details' key-value rows. */
    private static String value(Activity details, int id) {
        // Each key-value row is an included layout, so the value is looked up inside the row, not
        // in the whole activity.
        return text(details.findViewById(id).findViewById(R.id.order_value));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
