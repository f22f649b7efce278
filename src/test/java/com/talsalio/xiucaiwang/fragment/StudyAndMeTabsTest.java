/*
 * Tests the study tab and the me tab of MainActivity, signed in and signed out. openTab builds the
 * activity, taps the tab's button, idles the main looper and returns the view of the tab's
 * fragment. assertOpens then taps an entry and checks the started screen and its exact String
 * extras. Signing in means openSession on the server plus storing the token in UserData before the
 * tab opens; signing out means setting an empty token. Several tests edit the user's study data on
 * the server, or change the token between stop and restart, to check how the tab rebuilds on
 * resume. closeMain destroys the activity after each test.
 */
package com.talsalio.xiucaiwang.fragment;

import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.mylhyl.acp.AcpActivity;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.AboutTalsaLio_AC;
import com.talsalio.xiucaiwang.activity.CardVoucher_AC;
import com.talsalio.xiucaiwang.activity.EnterpriseTask_AC;
import com.talsalio.xiucaiwang.activity.ExerciseRecord_AC;
import com.talsalio.xiucaiwang.activity.FeedBack_AC;
import com.talsalio.xiucaiwang.activity.LiveDetail_AC;
import com.talsalio.xiucaiwang.activity.Logging_AC;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.MyCollect_AC;
import com.talsalio.xiucaiwang.activity.MyDownloadCourse_AC;
import com.talsalio.xiucaiwang.activity.MyStudyCourse_AC;
import com.talsalio.xiucaiwang.activity.NewCourse_AC;
import com.talsalio.xiucaiwang.activity.Register_AC;
import com.talsalio.xiucaiwang.activity.Setting_AC;
import com.talsalio.xiucaiwang.activity.SpecialCourseDetail_AC;
import com.talsalio.xiucaiwang.activity.TalsaLioWebView;
import com.talsalio.xiucaiwang.activity.UserData_AC;
import com.talsalio.xiucaiwang.activity.UserOrder_AC;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StudyAndMeTabsTest {

    private static final String PHONE = "13800000001";
    /**
     * Paths of the study overview and the user info requests. The size of requests(path) shows how
     * many times each was asked for.
     */
    private static final String MYSTUDY = "/app/account/member-home-page-center/";
    private static final String USERINFO = "/app/account/getuserinfo/";

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        // controller is null only when a test fails before openTab.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void studyTabSignedOutShowsThePlaceholderAndEveryEntryOpensLogin() {
        server();
        View tab = openTab(R.id.main_rb_mystudy, MainFragment_Three.class);

        assertPlaceholder(tab);
        // Signed out, each of these three entries starts Logging_AC instead of its screen.
        for (int entry : new int[]{R.id.download, R.id.collect, R.id.qa}) {
            assertOpens(tab.findViewById(entry), Logging_AC.class);
        }
    }

    @Test
    public void studyTabSignedInShowsTheOverviewFromMyStudyAndOpensEachTarget() {
        CourseServer server = server();
        String token = signIn(server);
        // Only CALL_PHONE is granted here. RECORD_AUDIO is left out so the question entry first
        // starts AcpActivity later in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Reference time taken before the tab asks for the overview; the expected dates below are
        // offsets from it.
        long asked = System.currentTimeMillis();
        View tab = openTab(R.id.main_rb_mystudy, MainFragment_Three.class);
        // zuijin_rec only exists once the overview answer has replaced the placeholder.
        waitFor("my study", () -> tab.findViewById(R.id.zuijin_rec) != null);
        assertEquals(token, server.requests(MYSTUDY).get(0).param("token"));

        // 直播：开始于三天前（create_time）
        long begin = asked - 4320 * 60_000L;
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(begin)), text(tab, R.id.live_time_day));
        String hour = text(tab, R.id.live_time_hour);
        // The following minute is also accepted because the answer can be built after a minute
        // boundary has passed since asked. The pattern uses a full-width colon.
        assertTrue(hour, hour.equals(new SimpleDateFormat("H：mm").format(new Date(begin)))
                || hour.equals(new SimpleDateFormat("H：mm").format(new Date(begin + 60_000L))));
        assertEquals("财务报表分析", text(tab, R.id.title));
        assertEquals("查看", text(tab, R.id.live_type));
        // 任务：十天前开始，三十天；三门课学完一门
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The task runs from 10 days before asked to 20 days after (30 days), joined by "\t~\t".
        // One of three courses done shows "33%" and a progress of 33.
        assertCard(tab, R.id.qiyecard_card, "新员工财税基础任务",
                day.format(new Date(asked - 10 * 86_400_000L)) + "\t~\t" + day.format(new Date(asked + 20 * 86_400_000L)), "33%", 33);
        // These cards show two decimals: one of three gives "33.00%" and one of two gives
        // "50.00%", with bars at 33 and 50.
        assertCard(tab, R.id.gangwei_card, "出纳岗位训练营", "3门课", "33.00%", 33);
        assertCard(tab, R.id.jineng_card, "Excel财务建模", "2门课", "50.00%", 50);
        RecyclerView recent = tab.findViewById(R.id.zuijin_rec);
        assertEquals(3, recent.getAdapter().getItemCount());
        String[][] rows = {{"101", "总账会计入门", "已学习100%"}, {"106", "增值税申报实操", "已学习40%"}, {"111", "全面预算编制", "已学习15%"}};
        // Each recent row shows its title and study progress and opens its course as LUBO.
        for (int i = 0; i < rows.length; i++) {
            View row = recent.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][1], text(row, R.id.title));
            assertEquals(rows[i][2], text(row, R.id.money));
            assertOpens(row.findViewById(R.id.all), NewCourse_AC.class, "COURSETYPE", "LUBO", "COURSEID", rows[i][0]);
        }

        // go() taps the arrow inside each bar, where the click is bound.
        assertOpens(go(tab, R.id.livecard_bar), MyStudyCourse_AC.class, "COURSETYPE", "zhibo");
        assertOpens(go(tab, R.id.qiyecard_bar), EnterpriseTask_AC.class);
        assertOpens(go(tab, R.id.gangwei_bar), MyStudyCourse_AC.class, "COURSETYPE", "gangwei");
        assertOpens(go(tab, R.id.jineng_bar), MyStudyCourse_AC.class, "COURSETYPE", "zhuanye");
        assertOpens(go(tab, R.id.zuijin_bar), MyStudyCourse_AC.class, "COURSETYPE", "lubo");
        // The live card's R.id.all is looked up inside R.id.fram because the same id also appears
        // in the other cards.
        assertOpens(tab.findViewById(R.id.fram).findViewById(R.id.all), LiveDetail_AC.class, "COURSEID", "703");
        assertOpens(tab.findViewById(R.id.qiyecard_card).findViewById(R.id.all), EnterpriseTask_AC.class);
        assertOpens(tab.findViewById(R.id.gangwei_card).findViewById(R.id.all), SpecialCourseDetail_AC.class, "COURSETYPE", "GANGWEI", "COURSEID", "201");
        assertOpens(tab.findViewById(R.id.jineng_card).findViewById(R.id.all), SpecialCourseDetail_AC.class, "COURSETYPE", "JINENG", "COURSEID", "301");
        assertOpens(tab.findViewById(R.id.download), MyDownloadCourse_AC.class);
        assertOpens(tab.findViewById(R.id.collect), MyCollect_AC.class);
        // 问答先要麦克风权限
        tab.findViewById(R.id.qa).performClick();
        // Without RECORD_AUDIO the question entry starts AcpActivity. After the grant, the same
        // tap opens the web page with Type "0".
        assertEquals(AcpActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertOpens(tab.findViewById(R.id.qa), TalsaLioWebView.class, "Type", "0");
    }

    /** 用户没有的部分隐藏（空的最近列表只藏列表和标题）；什么都没有时显示占位图，且回到页面时换掉而不是叠加。 */
    @Test
    public void sectionsTheUserHasNothingInAreHiddenAndNothingAtAllShowsThePlaceholder() {
        CourseServer server = server();
        signIn(server);
        // Edits the first user's study object on the server in place, so later answers reflect
        // each change.
        JsonObject study = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("study");
        study.remove("live_id");
        study.remove("task_id");
        // An empty courses object hides the recent list and its bar but keeps zuijin_line, as the
        // checks below show.
        study.add("courses", new JsonObject());
        View tab = openTab(R.id.main_rb_mystudy, MainFragment_Three.class);
        waitFor("my study", () -> tab.findViewById(R.id.zuijin_rec) != null);

        // R.id.all here is the live card's tap target, which hides along with live_id.
        for (int gone : new int[]{R.id.livecard_bar, R.id.all, R.id.qiyecard_bar, R.id.qiyecard_card, R.id.qiye_line,
                R.id.zuijin_bar, R.id.zuijin_rec}) {
            assertEquals(View.GONE, tab.findViewById(gone).getVisibility());
        }
        assertEquals(View.VISIBLE, tab.findViewById(R.id.zuijin_line).getVisibility());
        // With no courses, the job card shows "0.00%" and progress 0.
        assertCard(tab, R.id.gangwei_card, "出纳岗位训练营", "3门课", "0.00%", 0);

        // With nothing left, the next answer shows the placeholder.
        for (String key : new String[]{"gangwei_id", "zhuanye_id", "courses"}) study.remove(key);
        // Resuming after a restart asks for the overview again, giving the second MYSTUDY request.
        controller.pause().stop().restart().start().resume();
        // The wait ends when zuijin_rec is gone; assertPlaceholder then requires a single child,
        // so the placeholder replaced the overview rather than being added on top.
        waitFor("the second answer", () -> tab.findViewById(R.id.zuijin_rec) == null);
        assertPlaceholder(tab);
        assertEquals(2, server.requests(MYSTUDY).size());
    }

    /** 回到页面时重新请求，新的学习概览换掉旧的；离开时退出了，回来只剩占位图。 */
    @Test
    public void comingBackAsksAgainAndReplacesTheOverviewAndSignedOutLeavesOnlyThePlaceholder() {
        CourseServer server = server();
        signIn(server);
        View tab = openTab(R.id.main_rb_mystudy, MainFragment_Three.class);
        ViewGroup frame = tab.findViewById(R.id.fram);
        waitFor("my study", () -> tab.findViewById(R.id.zuijin_rec) != null);
        // Kept so the test can prove the second answer replaces the content instead of adding to
        // it.
        View first = frame.getChildAt(0);

        controller.pause().stop().restart().start().resume();
        // Ends as soon as the frame changes, either by gaining a child or by getting a different
        // first child; the next checks require exactly one.
        waitFor("the second answer", () -> frame.getChildCount() != 1 || frame.getChildAt(0) != first);
        assertEquals(2, server.requests(MYSTUDY).size());
        assertEquals(1, frame.getChildCount());

        controller.pause().stop();
        // Clearing the token while stopped means the resume finds the user signed out, and the
        // placeholder is checked without waiting.
        UserData.setToken("");
        controller.restart().start().resume();
        assertPlaceholder(tab);
    }

    @Test
    public void meTabSignedOutOffersRegisterAndLoginAndSendsOrdersAndCardsToLogin() {
        CourseServer server = server();
        View tab = openTab(R.id.main_rb_number, MainFragment_Four.class);
        // Signed out, the tab still asks for user info; the wait is only for the request to be
        // recorded.
        waitFor("the user info request", () -> !server.requests(USERINFO).isEmpty());

        // The signed-out header has no avatar view.
        assertNull(tab.findViewById(R.id.avator));
        assertOpens(tab.findViewById(R.id.register), Register_AC.class);
        assertOpens(tab.findViewById(R.id.logging), Logging_AC.class);
        assertOpens(tab.findViewById(R.id.my_order), Logging_AC.class);
        assertOpens(tab.findViewById(R.id.my_card), Logging_AC.class);
        // 不需要登录的条目
        assertOpens(tab.findViewById(R.id.user_feedback), FeedBack_AC.class);
        assertOpens(tab.findViewById(R.id.modify_password), Setting_AC.class);
        assertOpens(tab.findViewById(R.id.anent_talsalio), AboutTalsaLio_AC.class);
        assertOpens(tab.findViewById(R.id.my_Record), ExerciseRecord_AC.class);
    }

    @Test
    public void meTabSignedInShowsTheUserFromGetUserInfoAndOpensOrdersAndCards() {
        CourseServer server = server();
        String token = signIn(server);
        // 登录时存下的资料（名字留空：由GETUSERINFO填上）
        UserData.setIsVip("0");
        UserData.setAvatar(server.baseUrl() + "/files/img/avatar1001.png");
        View tab = openTab(R.id.main_rb_number, MainFragment_Four.class);
        TextView name = tab.findViewById(R.id.user_name);

        // The name comes from the user info answer, and the check below shows it is also saved
        // into UserData.
        waitFor("the user info", () -> "张会计".equals(name.getText().toString()));
        assertEquals(token, server.requests(USERINFO).get(0).param("token"));
        assertEquals("张会计", UserData.getUserName());
        // 非会员：会员剩余天数一行不显示
        assertEquals(View.GONE, tab.findViewById(R.id.user_time).getVisibility());
        ImageView avatar = tab.findViewById(R.id.avator);
        // 头像是登录时存下的地址，由Glide载入
        waitFor("the avatar", () -> avatar.getDrawable() instanceof GlideDrawable);
        assertNull(tab.findViewById(R.id.register));

        assertOpens(avatar, UserData_AC.class, "Type", "0");
        assertOpens(tab.findViewById(R.id.my_order), UserOrder_AC.class);
        assertOpens(tab.findViewById(R.id.my_card), CardVoucher_AC.class);
    }

    /** 离开时已登录、回来时已退出：换成未登录的头部（不叠在旧的上面），订单和卡券改去登录。 */
    @Test
    public void comingBackSignedOutSwapsTheHeaderAndClosesTheGate() {
        CourseServer server = server();
        signIn(server);
        View tab = openTab(R.id.main_rb_number, MainFragment_Four.class);
        // The signed-in header carries the avatar.
        assertNotNull(tab.findViewById(R.id.avator));

        controller.pause().stop();
        UserData.setToken("");
        controller.restart().start().resume();

        ViewGroup frame = tab.findViewById(R.id.fram);
        // One child: the signed-out header replaced the signed-in one instead of stacking on it.
        assertEquals(1, frame.getChildCount());
        assertNull(frame.findViewById(R.id.avator));
        assertOpens(tab.findViewById(R.id.my_order), Logging_AC.class);
        assertOpens(tab.findViewById(R.id.my_card), Logging_AC.class);
    }

    private static String signIn(CourseServer server) {
        String token = server.openSession(PHONE);
        UserData.setToken(token);
        return token;
    }

    /** The main screen with the tab chosen as a user does; the view of that tab's fragment. */
    private View openTab(int button, Class<? extends Fragment> fragment) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Taps the bottom button as a user would. The idle lets the fragment switch run before
        // fragments are searched.
        controller.get().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : controller.get().getFragmentManager().getFragments()) {
            // Returns the view of the first attached fragment of the requested class.
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    /** Tapping the view starts exactly this screen with exactly these String extras (key, value, ...). */
    private void assertOpens(View tap, Class<?> screen, String... extras) {
        tap.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getExtras();
        // No extras gives a null bundle, counted as 0, so a screen started with any unexpected
        // extra fails.
        assertEquals(extras.length / 2, bundle == null ? 0 : bundle.size());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private static void assertPlaceholder(View tab) {
        ViewGroup frame = tab.findViewById(R.id.fram);
        assertEquals(1, frame.getChildCount());
        // The placeholder's note is the second child of the frame's only child.
        TextView note = (TextView) ((ViewGroup) frame.getChildAt(0)).getChildAt(1);
        assertEquals("暂无学习内容，快去选课吧", note.getText().toString());
    }

    private static void assertCard(View tab, int card, String title, String time, String number, int progress) {
        View view = tab.findViewById(card);
        assertEquals(title, text(view, R.id.qiyecard_title));
        assertEquals(time, text(view, R.id.qiyecard_time));
        assertEquals(number, text(view, R.id.qiyecard_number));
        assertEquals(progress, ((ProgressBar) view.findViewById(R.id.qiyecard_progressbar)).getProgress());
    }

    /** The arrow of a section bar, where its tap is bound. */
    private static View go(View tab, int bar) {
        // Each bar holds its arrow under the id R.id.live_go_study.
        return tab.findViewById(bar).findViewById(R.id.live_go_study);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
