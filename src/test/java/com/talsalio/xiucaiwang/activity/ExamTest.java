/*
 * Tests the exam screens: answering and submitting in `Exercise_AC`, the `TestResult_AC` card, the
 * `Resolve_AC` analysis, and the paged `ExerciseRecord_AC` list with its pull-to-refresh. Screens
 * are opened from the intents each previous screen started. The answers stored on the server and
 * the logged request parameters are checked alongside the shown text. `option` climbs from an
 * option's text to its tappable row, and the two `text` helpers read a `TextView` by id.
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
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Path of the submit request. It must stay unsent while a question is unanswered.
     */
    private static final String ADDEXAM = "/app/course/add-exam/";
    /**
     * Path of the paged record request, which carries `page_size` and `page_index`.
     */
    private static final String RECORDS = "/app/course/record-making/";

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void takeATestSubmitItAndReadTheAnalysis() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        Exercise_AC exam = open(new Intent(RuntimeEnvironment.getApplication(), Exercise_AC.class).putExtra("COURSEID", "101"));
        // The title `1 / 2` means both questions have loaded and the first is shown.
        waitFor("the questions", () -> "1 / 2".equals(text(exam, R.id.head_title_bar)));
        assertNotNull(find(exam, "单选题"));
        option(exam, "实收资本").performClick();
        option(exam, "银行存款").performClick();// a single choice keeps only the last tap
        // `bottom` moves forward. On the last question it turns into the submit button.
        click(exam, R.id.bottom);
        assertEquals("2 / 2", text(exam, R.id.head_title_bar));
        assertEquals("提交", text(exam, R.id.bottom));
        // Submitting with question 2 unanswered shows a toast naming it and sends nothing.
        click(exam, R.id.bottom);
        assertEquals("题目2未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ADDEXAM).isEmpty());

        option(exam, "库存现金").performClick();// the other right option, 固定资产, is left out
        // `top` goes back. The first question still holds only its last tap.
        click(exam, R.id.top);
        assertEquals("1 / 2", text(exam, R.id.head_title_bar));
        assertTrue(((CheckBox) ((View) option(exam, "银行存款")).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) ((View) option(exam, "实收资本")).findViewById(R.id.checkbox)).isChecked());
        // The first click moves to question 2 and the second submits.
        click(exam, R.id.bottom);
        click(exam, R.id.bottom);

        TestResult_AC result = open(nextStarted(exam));
        assertTrue(exam.isFinishing());
        assertEquals("1题", text(result, R.id.number));
        // One of two questions is right, which gives 50%.
        assertEquals("50%", text(result, R.id.percentage));
        JsonArray attempts = server.user(PHONE).getAsJsonArray("exams");
        // The submitted attempt is the last entry in the user's `exams`.
        assertEquals(new JsonParser().parse("[\"1\",\"1\"]"), attempts.get(attempts.size() - 1).getAsJsonObject().get("answers"));

        click(result, R.id.jiexi);
        Resolve_AC analysis = open(nextStarted(result));
        waitFor("the analysis", () -> "1 / 2".equals(text(analysis, R.id.head_title_bar)));
        assertNotNull(find(analysis, "回答正确"));
        assertNotNull(find(analysis, "正确答案：   A"));
        assertNotNull(find(analysis, "投资款存入银行，资产增加记借方：借记银行存款，贷记实收资本。"));
        click(analysis, R.id.bottom);
        assertEquals("2 / 2", text(analysis, R.id.head_title_bar));
        assertNotNull(find(analysis, "回答错误"));
        assertNotNull(find(analysis, "正确答案：   A C"));
    }

    @Test
    public void testRecordsListEachCoursesNewestAttemptPageByPageAndOpenItsCard() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        // ten more courses with a test, each tried once after the seed's attempts at 101 and 104
        JsonArray attempts = server.user(PHONE).getAsJsonArray("exams");
        // Ten copies of the first test and the first attempt are added for course ids `"90" + i`,
        // so i = 10 gives 9010. Each copy gets its own `add_time` by day `i`, so a larger `i` is
        // newer.
        for (int i = 1; i <= 10; i++) {
            JsonObject test = server.data().getAsJsonArray("tests").get(0).getAsJsonObject().deepCopy();
            test.addProperty("course_id", "90" + i);
            server.data().getAsJsonArray("tests").add(test);
            JsonObject attempt = attempts.get(0).getAsJsonObject().deepCopy();
            attempt.addProperty("course_id", "90" + i);
            attempt.addProperty("add_time", String.format("2026-12-%02d 20:00:00", i));
            attempts.add(attempt);
        }
        ExerciseRecord_AC records = open(ExerciseRecord_AC.class);
        XRecyclerView list = records.findViewById(R.id.recordRecy);
        // Twelve adapter items hold one page of 10 records. Position 1 holds the first record, the
        // newest added attempt.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        assertEquals("10", server.requests(RECORDS).get(0).param("page_size"));
        assertEquals("2026-12-10 20:00:00", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.time));

        // Scrolling to the last item asks for page 2. That page adds the two seed records,
        // bringing the count to 14.
        list.scrollToPosition(11);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 14);
        assertEquals("2", server.requests(RECORDS).get(1).param("page_index"));
        list.scrollToPosition(12);
        settle();
        // Positions 11 and 12 are the seed attempts, which are older than the ten added ones.
        assertEquals("2026-11-11 20:00:00", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.time));
        assertEquals("2026-11-10 20:00:00", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.time));

        // 104 的记录打开 104 最近一次的答题卡：对了一题
        list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.all).performClick();
        Intent card = nextStarted(records);
        assertEquals(TestResult_AC.class.getName(), card.getComponent().getClassName());
        TestResult_AC result = open(card);
        assertEquals("1题", text(result, R.id.number));
        assertEquals("50%", text(result, R.id.percentage));

        // 下拉刷新回到第一页
        pullDown(list);
        // The pull-down is the third record request, and it asks for page 1 again.
        waitFor("the refresh", () -> server.requests(RECORDS).size() == 3);
        assertEquals("1", server.requests(RECORDS).get(2).param("page_index"));
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 12);
    }

    /** The tappable row of the option that shows this text. */
    private static View option(Activity screen, String value) {
        View view = find(screen, value);
        while (view.getId() != R.id.item) view = (View) view.getParent();
        return view;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
