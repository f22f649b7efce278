package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.gensee.Gensee_Live;
import com.talsalio.xiucaiwang.gensee.LiveCardActivity;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * WebPagesTest.ShadowShareParams stands in for the share parameters class, so each share made is
 * recorded in its static made list, which the poster test reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.ShadowShareParams.class)
public class LiveTest {

    private CourseServer server;

    @Before
    public void signIn() {
        server = server();
        UserData.setToken(server.openSession(PHONE));
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aLiveIsReservedThenItsRoomOpensWithItsPanes() {
        // Removes 701 from the user's reservations so the page opens in its sign-up state.
        server.user(PHONE).getAsJsonArray("reserved_lives").remove(new JsonPrimitive("701"));
        LiveDetail_AC live = openLive("701");
        for (String text : new String[]{"一次讲透增值税月度申报的全部步骤", "李老师", "注册会计师", "秀财会计事务所", "限时免费",
                "128人已报名", "从进项认证到申报表填写，演示一次完整的月度申报。"}) {
            assertNotNull(text, find(live, text));
        }
        Button button = live.findViewById(R.id.live_button);
        assertEquals("马上报名", button.getText().toString());
        button.performClick();
        waitFor("the reservation", () -> "即将开课".equals(button.getText().toString()));
        // The check reads the server's own record: after the tap, 701 sits at index 0 of the list
        // emptied above.
        assertEquals("701", server.user(PHONE).getAsJsonArray("reserved_lives").get(0).getAsString());
        // Closing and reopening fetches the detail again, so the count moves from 128 to 129 and
        // the button now leads into the room.
        closeAll();

        live = openLive("701");
        assertNotNull(find(live, "129人已报名"));
        live.findViewById(R.id.live_button).performClick();
        Intent enter = nextStarted(live);
        assertEquals(Gensee_Live.class.getName(), enter.getComponent().getClassName());
        Gensee_Live room = open(enter);
        TextView notice = room.findViewById(R.id.gensee_notice);
        // The notice repeats the LiveStartTime extra the detail page put in the intent, so the
        // expected text is built from that extra instead of a fixed time.
        assertEquals("直播将于 " + enter.getStringExtra("LiveStartTime") + " 开始", notice.getText().toString());
        assertEquals("增值税申报直播课", ((TextView) room.findViewById(R.id.imviedo_title)).getText().toString());
        // Before the start the video and document views are gone and the QA pane is hidden; each
        // pane button shows its pane only after settle() has run the pending work.
        assertEquals(View.GONE, room.findViewById(R.id.imvideoview).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.imGlDocView).getVisibility());
        assertFalse(room.findViewById(R.id.impqaview).isShown());
        click(room, R.id.gensee_qa);
        settle();
        assertTrue(room.findViewById(R.id.impqaview).isShown());
        click(room, R.id.gensee_vote);
        settle();
        assertTrue(room.findViewById(R.id.impvoteview).isShown());

        // 线路：加入后可选，选中的一条标亮
        click(room, R.id.gensee_setting);
        ListView lines = room.findViewById(R.id.network_select);
        // Three lines are offered; performItemClick selects position 1, and opening the settings
        // again rebuilds the list so the saved choice can be read from a freshly made row.
        assertEquals(3, lines.getAdapter().getCount());
        lines.performItemClick(null, 1, 1);
        click(room, R.id.gensee_setting);
        lines = room.findViewById(R.id.network_select);
        TextView picked = (TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.network_name);
        assertEquals("电信线路", picked.getText().toString());
        // The picked row's text is drawn in colorTalsaLio.
        assertEquals(room.getResources().getColor(R.color.colorTalsaLio), picked.getCurrentTextColor());
    }

    @Test
    public void eachStateOfALiveShowsItsButtonAndLeadsThere() {
        // 已结束、有回放：看回放课程
        LiveDetail_AC live = openLive("703");
        assertEquals("观看回播", text(live, R.id.live_button));
        click(live, R.id.live_button);
        Intent replay = nextStarted(live);
        assertEquals(NewCourse_AC.class.getName(), replay.getComponent().getClassName());
        // The replay opens the course page with course id 106 as its COURSEID extra.
        assertEquals("106", replay.getStringExtra("COURSEID"));
        // 正在直播（会员直播）：进教室时直播间不让进；703 的页还在栈里，不收 702 的回答
        LiveDetail_AC below = live;
        live = openLive("702");
        assertEquals("进入教室", text(live, R.id.live_button));
        assertEquals("会员专享", text(live, R.id.live_money));
        click(live, R.id.live_button);
        Gensee_Live room = open(nextStarted(live));
        // The member live's room finishes itself as soon as it opens. The 703 page below keeps its
        // own label and starts nothing, which shows that 702's answer did not reach it.
        assertTrue(room.isFinishing());
        assertEquals("观看回播", text(below, R.id.live_button));
        assertNull(shadowOf(below).getNextStartedActivity());
        closeAll();

        // 已结束、没有回放：按钮不通向别处
        server.data().getAsJsonArray("lives").get(2).getAsJsonObject().addProperty("course_id", "0");
        live = openLive("703");
        assertEquals("直播结束", text(live, R.id.live_button));
        click(live, R.id.live_button);
        settle();
        assertNull(shadowOf(live).getNextStartedActivity());
        // 未登录：去登录
        UserData.setToken("");
        live = openLive("701");
        assertEquals("报名课程", text(live, R.id.live_button));
        click(live, R.id.live_button);
        assertEquals(Logging_AC.class.getName(), nextStarted(live).getComponent().getClassName());
    }

    @Test
    public void withoutALiveCardTheReservationOffersTheCard() {
        // Marks the first live as member-only with is_vip "1" and removes 701 from the
        // reservations, so the tap both reserves and offers the live card.
        JsonObject vipLive = server.data().getAsJsonArray("lives").get(0).getAsJsonObject();
        vipLive.addProperty("is_vip", "1");
        server.user(PHONE).getAsJsonArray("reserved_lives").remove(new JsonPrimitive("701"));
        LiveDetail_AC live = openLive("701");
        click(live, R.id.live_button);
        waitFor("the live card offer", () -> live.findViewById(R.id.livecode_rightbutton) != null);
        // 没有直播卡也照样预约
        waitFor("the reservation", () -> server.requests("/app/live/reserve/").size() == 1);
        assertEquals("701", server.user(PHONE).getAsJsonArray("reserved_lives").get(0).getAsString());
        click(live, R.id.livecode_rightbutton);
        Intent order = nextStarted(live);
        // This path passes the price as "99.00" while the card page passes "99.0"; the order
        // screen shows ¥99.00 in both cases.
        assertOrder(order, "99.00", "9001");
        // 确认订单：直播卡也是商品，下一张未付款的订单
        VerifyOrder_AC confirm = open(order);
        click(confirm, R.id.topicbutton_openvip);
        assertEquals(Cashier_AC.class.getName(), nextStarted(confirm).getComponent().getClassName());
        JsonArray orders = server.user(PHONE).getAsJsonArray("orders");
        // The last element of orders is the one the confirm tap just created.
        JsonObject made = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("9001", made.get("product_id").getAsString());
        assertEquals("99.00", made.get("price").getAsString());
        assertEquals(1, made.get("order_status").getAsInt());
    }

    @Test
    public void theLiveCardPageLeadsToItsOrder() {
        LiveCardActivity card = open(LiveCardActivity.class);
        click(card, R.id.card_left);
        Intent order = nextStarted(card);
        assertOrder(order, "99.0", "9001");
        VerifyOrder_AC verify = open(order);
        assertEquals("直播体验卡", text(verify, R.id.verifyorder_title));
        assertEquals("¥99.00", text(verify, R.id.verifyorder_money));
    }

    @Test
    public void aLivesPosterShowsTheLessonAndIsSharedAsAPicture() {
        LiveDetail_AC live = openLive("702");
        // Day and hour are read from the detail page, so the poster is compared with what that
        // page showed and not with a fixed time.
        String day = text(live, R.id.live_time_day);
        String hour = text(live, R.id.live_time_hour);
        click(live, R.id.head_title_share);
        ShareLive_AC poster = open(nextStarted(live));
        assertEquals("个税汇算答疑，带着问题来", text(poster, R.id.live_text));
        assertEquals(day, text(poster, R.id.live_time_day));
        assertEquals(hour, text(poster, R.id.live_time_hour));
        assertEquals("李老师", text(poster, R.id.live_teach_name));
        assertEquals("注册会计师", text(poster, R.id.live_teach_job));
        assertEquals("秀财会计事务所", text(poster, R.id.live_teach_firm));

        // made is static, so it is cleared here to drop shares recorded by earlier tests.
        WebPagesTest.ShadowShareParams.made.clear();
        click(poster, R.id.share_wechat);
        settle();
        // The share panel is hidden before the picture is taken. The poster is written to
        // share.PNG in the app's external music directory, and a non-zero length shows it was
        // written.
        assertEquals(View.GONE, poster.findViewById(R.id.share_all).getVisibility());
        File picture = new File(poster.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "share.PNG");
        assertTrue(picture.length() > 0);
        Map<String, Object> shared = WebPagesTest.ShadowShareParams.made.get(0).real.toMap();
        // The recorded share must point at that same file through its imagePath.
        assertEquals(picture.getPath(), shared.get("imagePath"));
    }

    /**
     * Both live-card paths must open VerifyOrder_AC with the same title, product id and 30天
     * period; only the price string is passed in by the caller.
     */
    private static void assertOrder(Intent order, String price, String id) {
        assertEquals(VerifyOrder_AC.class.getName(), order.getComponent().getClassName());
        assertEquals("直播体验卡", order.getStringExtra("ORDER_TITLE"));
        assertEquals(price, order.getStringExtra("ORDER_PRICE"));
        assertEquals(id, order.getStringExtra("COURSE_ID"));
        assertEquals("30天", order.getStringExtra("INDATE"));
    }

    /** A live's page as the lists open it, once its detail has arrived. */
    private static LiveDetail_AC openLive(String id) {
        // The live id travels under COURSEID, as the lists send it.
        LiveDetail_AC live = open(new Intent(RuntimeEnvironment.getApplication(), LiveDetail_AC.class)
                .putExtra("COURSEID", id));
        // The button's label is empty until the detail answer has been applied, so a non-empty
        // label marks the page as ready.
        waitFor("the live page", () -> live.findViewById(R.id.live_button) != null
                && !text(live, R.id.live_button).isEmpty());
        return live;
    }

    /**
     * The id must name a TextView on the screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
