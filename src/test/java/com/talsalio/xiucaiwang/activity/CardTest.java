package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.MyStudyTest.shownPage;
import static com.talsalio.xiucaiwang.activity.OrderTest.assertARefreshShowsTheFirstPage;
import static com.talsalio.xiucaiwang.activity.OrderTest.pageAsked;
import static com.talsalio.xiucaiwang.activity.OrderTest.row;
import static com.talsalio.xiucaiwang.activity.OrderTest.signIn;
import static com.talsalio.xiucaiwang.activity.OrderTest.text;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * The server records requests by path, so tests read each call's parameters back through
     * requests(MYCARD) or requests(ACTIVATECARD).
     */
    private static final String MYCARD = "/app/learningCard/myCard/";
    private static final String ACTIVATECARD = "/app/learningCard/activateCard/";
    /** The card-record lists of the orders screen: uses of count cards (left) and time cards opened (right). */
    private static final String[] RECORDS = {"/app/learningCard/deductionRecord/", "/app/learningCard/deductingTimeCard/"};

    /**
     * Ends every screen opened during the test, so none of them carries over into the next test.
     */
    @After
    public void close() {
        closeAll();
    }

    @Test
    public void theUserHoldsNoCardAndEveryCodeIsRefused() {
        CourseServer server = signIn();
        CardVoucher_AC cards = open(CardVoucher_AC.class);
        // The two tabs use empty texts that differ, so both must be shown before both lists count
        // as answered.
        waitFor("both card lists", () -> shown(cards, "您还没有卡券") && shown(cards, "你还没有卡券"));
        // Card pages count from 1, not 0.
        assertEquals("1", server.requests(MYCARD).get(0).param("page_index"));
        UserOrder_AC orders = open(UserOrder_AC.class);
        for (int side = 0; side < 2; side++) {
            View list = recordPage(orders, side);
            // The img_couse_all view being visible marks a list whose reply held no rows.
            waitFor("an empty record list", () -> list.findViewById(R.id.img_couse_all).getVisibility() == View.VISIBLE);
            assertEquals("没有卡券订单", text(list.findViewById(R.id.text)));
        }

        click(cards, R.id.button);
        click(cards, R.id.activation);
        // An empty code is refused on the screen itself, at once.
        assertEquals("错误提示：激活卡号不能为空", text(cards.findViewById(R.id.caveat)));
        // settle() lets any request already under way arrive, so the empty check below proves that
        // none was sent, not merely that none had landed yet.
        settle();
        assertTrue(server.requests(ACTIVATECARD).isEmpty());
        type(cards, R.id.cardEdit, "XC2026A1B2");
        click(cards, R.id.activation);
        // This refusal comes back from the server on another thread, so the test waits for the
        // caveat text.
        waitFor("the refusal", () -> "错误提示：卡号不存在或已失效".equals(text(cards.findViewById(R.id.caveat))));
        assertEquals("XC2026A1B2", server.requests(ACTIVATECARD).get(0).param("card_code"));
    }

    /** Cards a user holds list by type, ten a page; so do their records, from the first page again on a refresh. */
    @Test
    public void heldCardsAndTheirRecordsComeAPageAtATime() {
        CourseServer server = signIn();
        // The loop runs from 11 down to 1, so the card activated a day ago is added last. Eleven
        // cards per batch make a first page of ten plus one on the second. Only JC1 carries a use
        // of course 701; the other count cards each use 101.
        JsonArray held = new JsonArray();
        for (int i = 11; i >= 1; i--) {
            held.add(card("901", "JC" + i, daysAgo(i), i == 1 ? "701" : "101"));
            held.add(card("902", "JS" + i, daysAgo(i)));
        }
        server.user(PHONE).add("cards", held);
        String[][] firstCards = {{"录播课计次卡", "9次", "使用范围：全部录播课程和直播课"},
                {"全站学习卡（90天）", "90天", "使用范围：全站通用"}};
        // Validity length per tab, in days: 365 for batch 901 and 90 for batch 902.
        int[] validDays = {365, 90};
        CardVoucher_AC cards = open(CardVoucher_AC.class);
        for (int side = 0; side < 2; side++) {
            cards.findViewById(side == 0 ? R.id.radioButton_lift : R.id.radioButton_right).performClick();
            // firstPage waits for 12 adapter items: ten cards plus two positions that are not
            // cards. The first card therefore sits at position 1.
            XRecyclerView list = firstPage(page((ViewPager) cards.findViewById(R.id.viewPager)));
            View first = row(list, 1);
            assertEquals(firstCards[side][0], text(first.findViewById(R.id.cardTitle)));
            assertEquals(firstCards[side][1], text(first.findViewById(R.id.number)));
            assertEquals(firstCards[side][2], text(first.findViewById(R.id.range)));
            // substring(0, 11) keeps the date and its trailing space from "yyyy-MM-dd 10:00:00".
            // The end date is daysAgo(1 - days): for the 90-day card that is daysAgo(-89), 89 days
            // ahead.
            assertEquals("有效期：" + daysAgo(1).substring(0, 11) + " ~ " + daysAgo(1 - validDays[side]).substring(0, 11),
                    text(first.findViewById(R.id.validityPeriod)));
            assertEquals("使用中", text(first.findViewById(R.id.cardIsUse)));
            // Scrolling past the ten rows loads page 2. Its single card brings the count to 13.
            list.scrollToPosition(11);
            waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        }
        // Once both tabs have loaded more, the third myCard request is expected to have asked for
        // page 2.
        assertEquals("2", pageAsked(server.requests(MYCARD), 3));

        // The left list shows uses of count cards, and its newest is JC1's use of course 701. The
        // right list shows time-card activations with the full activation time.
        String[][] firstRecords = {{"增值税申报直播课", "参与直播课"}, {"全站学习卡（90天）", "激活时间：" + daysAgo(1)}};
        UserOrder_AC orders = open(UserOrder_AC.class);
        for (int side = 0; side < 2; side++) {
            XRecyclerView list = firstPage(recordPage(orders, side));
            View first = row(list, 1);
            assertEquals(firstRecords[side][0], text(first.findViewById(R.id.cardName)));
            assertEquals(firstRecords[side][1], text(first.findViewById(side == 0 ? R.id.cardType : R.id.time)));
            list.scrollToPosition(11);
            waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
            String path = RECORDS[side];
            assertEquals("1", pageAsked(server.requests(path), 1));
            // A further load returns nothing after the eleventh record, so the end-of-list text
            // appears.
            list.scrollToPosition(12);
            waitFor("the end", () -> find(list, "没有更多了") != null);
            assertARefreshShowsTheFirstPage(server, path, list);
        }
    }

    /** One of the card-record lists of the orders screen (side 0 the left one). */
    private static View recordPage(UserOrder_AC orders, int side) {
        // The right tab of the orders screen holds a pane with its own pager; the pane's radio
        // buttons then pick one of its two lists.
        click(orders, R.id.radioButton_right);
        View pane = page((ViewPager) orders.findViewById(R.id.viewPager));
        pane.findViewById(side == 0 ? R.id.liftRadio : R.id.rightRadio).performClick();
        return page((ViewPager) pane.findViewById(R.id.viewPager));
    }

    /** The list on a page, after its first page of ten came. */
    private static XRecyclerView firstPage(View page) {
        XRecyclerView list = page.findViewById(R.id.recy);
        // The adapter is null until the list is set up, so it is checked before counting.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        return list;
    }

    /** The page the pager shows, once it is laid out where the pager shows it. */
    private static View page(ViewPager pager) {
        // A one-slot array lets the lambda hand the page back, since a captured local must be
        // effectively final.
        View[] page = new View[1];
        waitFor("the page", () -> {
            try {
                page[0] = shownPage(pager);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return page[0];
    }

    /** Whether the empty view that says this text is shown. */
    private static boolean shown(Activity screen, String emptyText) {
        View text = find(screen, emptyText);
        // The text sits two levels inside the empty view, and it is that ancestor's visibility
        // that says whether the empty state is shown.
        return text != null && ((View) text.getParent().getParent()).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one entry of the user's "cards" array. Each course id in uses becomes a use dated at
     * the activation time.
     */
    private static JsonObject card(String batch, String code, String activated, String... uses) {
        JsonObject card = new JsonObject();
        card.addProperty("batch_id", batch);
        card.addProperty("card_code", code);
        card.addProperty("activate_date", activated);
        JsonArray list = new JsonArray();
        for (String id : uses) {
            JsonObject use = new JsonObject();
            use.addProperty("course_id", id);
            use.addProperty("date", activated);
            list.add(use);
        }
        card.add("uses", list);
        return card;
    }

    private static String daysAgo(int days) {
        // The long literal makes the product long, so large day counts cannot overflow an int. A
        // negative count gives a date in the future.
        Date day = new Date(System.currentTimeMillis() - days * 86_400_000L);
        // "10:00:00" has no pattern letters, so every date gets that fixed time and only the day
        // depends on the clock.
        return new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.CHINA).format(day);
    }
}
