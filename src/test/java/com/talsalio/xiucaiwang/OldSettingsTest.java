/*
 * Robolectric tests of the settings screen, feedback, about and VIP pages, the course-code dialog,
 * the session and offline checks in InspectionEntry, and GratisTime's days-and-hours result.
 * Sign-in here writes the token and user name straight into UIUtils preferences and returns the
 * token, so a test can later check the session on the server. Dialogs are shown on a plain
 * Activity opened by page(). Shared content is caught through the SharedContent shadow. The
 * offline test changes the static GlobalConstants.CHECKLOGIN and restores it in a finally block.
 * The offline and VIP checks use a new server per test.
 */
package com.talsalio.xiucaiwang;

import static com.talsalio.xiucaiwang.OldAccountsTest.PHONE;
import static com.talsalio.xiucaiwang.OldAccountsTest.text;
import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.tap;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsalio.xiucaiwang.business.GratisTime;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.utils.UserUtils;
import com.talsalio.xiucaiwang.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

/** The older line's settings, feedback, about and VIP screens, the course-code dialog, and the entry checks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OldSettingsTest.SharedContent.class)
public class OldSettingsTest {

    /** Keeps each share content the ShareSDK stand-in fills. */
    @Implements(Platform.ShareParams.class)
    public static class SharedContent {
        /**
         * Static, so it is shared by every test in the run; the share test clears it before
         * clicking.
         */
        static final List<SharedContent> filled = new ArrayList<>();
        @RealObject
        Platform.ShareParams content;

        public SharedContent() {
            // Robolectric makes one shadow for each ShareParams created, so this list gains one
            // entry per share content, in creation order.
            filled.add(this);
        }
    }

    /**
     * The Robolectric application, used for every preference read and write in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        closeAll();
    }

    private String signIn(CourseServer server) {
        String token = server.openSession(PHONE);
        // Only token and user name are stored. The screens tested here read the signed-in state
        // from these preferences.
        UIUtils.putString(app, "token", token);
        UIUtils.putString(app, "username", "张会计");
        return token;
    }

    @Test
    public void settingsKeepTheSwitchesClearTheCacheAndSignOut() throws IOException {
        CourseServer server = server();
        String token = signIn(server);
        // The three cache strings total 4229 characters, which the clear-cache row shows as 4KB.
        UIUtils.putString(app, "heardCashe3", "x".repeat(2000));
        UIUtils.putString(app, "classificationCashe3", "x".repeat(1000));
        UIUtils.putString(app, "ztCashe3", "x".repeat(1229));// the course tab's topics
        File downloads = new File(Environment.getExternalStorageDirectory(), "talsalio/download");
        downloads.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "10101.mp4"))) {
            // 2048 bytes make 2.00KB, or 2048 / 1024 with two decimals, in the clear-download row.
            out.write(new byte[2048]);
        }
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("4KB", cache(settings, R.id.clear_setting_clearcache));
        assertEquals("2.00KB", cache(settings, R.id.clear_setting_cleardownload));

        // Only the watch-video switch is tapped. The download preference still reads true, whether
        // it is stored or taken from the default given.
        tap(settings.findViewById(R.id.switch_setting_watchvideo).findViewById(R.id.switch_itemsetting_switch));
        assertFalse(UIUtils.getBoolean(app, "watchVideo_isChecked", true));
        assertTrue(UIUtils.getBoolean(app, "downloadVideo_isChecked", true));

        click(settings, R.id.clear_setting_clearcache);
        assertEquals(settings.getString(R.string.huancunqingchuchenggong), ShadowToast.getTextOfLatestToast());
        // After clearing, the row falls back to the default text, and the cache preferences are
        // emptied.
        assertEquals(settings.getString(R.string.text_default), cache(settings, R.id.clear_setting_clearcache));
        assertEquals("", UIUtils.getString(app, "heardCashe3", ""));
        assertEquals("", UIUtils.getString(app, "ztCashe3", ""));

        click(settings, R.id.secede_xiucaisecede_bt);
        assertEquals(settings.getString(R.string.quedingtuichudenglu), text(settings, R.id.remind_content));
        // The left button of the sign-out question confirms it. It clears the local token and
        // closes the session on the server.
        click(settings, R.id.left_remind_textview);
        waitFor("the sign-out", settings::isFinishing);
        assertEquals("", UIUtils.getString(app, "token", ""));
        assertFalse(server.sessionOpen(token));
    }

    @Test
    public void feedbackStartsWithTheContactWay() {
        CourseServer server = server();
        signIn(server);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // The contact field is filled from the user's phone after the screen loads, so the wait
        // comes before typing.
        waitFor("the contact way", () -> PHONE.equals(text(feedback, R.id.tvContactWay)));
        type(feedback, R.id.tvContent, "希望多讲税务筹划");
        click(feedback, R.id.btnSubmitFeedback);
        waitForToast("反馈提交成功");
        // Success empties the content field. The server stores each feedback in its data under
        // feedback, with content and contact_way.
        assertEquals("", text(feedback, R.id.tvContent));
        JsonObject kept = server.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望多讲税务筹划", kept.get("content").getAsString());
        assertEquals(PHONE, kept.get("contact_way").getAsString());
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheSite() {
        server();
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.comment_setting_talsalio);
        AboutActitity about = open(nextStarted(settings));
        assertEquals("V1.0(1)", text(about, R.id.ivVersion));
        // The about screen shows the configured server URL as it is.
        assertEquals(GlobalConstants.SERVER_URL, text(about, R.id.ivServer));

        SharedContent.filled.clear();
        click(about, R.id.ivShare);
        // The share work is posted to the main looper. Idling the looper runs it before the caught
        // content is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> shared = SharedContent.filled.get(0).content.toMap();
        assertEquals("鸿远网", shared.get("title"));
        assertEquals("http://www.example/app/", shared.get("url"));
    }

    @Test
    public void sharingTheVipPageGrantsNothing() {
        CourseServer server = server();
        signIn(server);
        MyVIPActivity vip = open(MyVIPActivity.class);
        assertEquals("张会计", text(vip, R.id.txt_myvipactivity_username));
        // For a user who is not VIP, the expiry line stays hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.txt_myvipactivity_vipexpiretime).getVisibility());
        waitFor("the share check", () -> !server.requests("/app/task/checkwechatshare/").isEmpty());
        // The page first asks the server whether it was shared. Settling lets that reply apply
        // before the share click.
        settle();
        click(vip, R.id.txt_myvipactivity_sharebuttion);
        waitForToast("分享已记录，分享不赠送会员");
        assertFalse(UserUtils.getIsVip(app));
        assertEquals(View.GONE, vip.findViewById(R.id.txt_myvipactivity_vipexpiretime).getVisibility());
        // The share is recorded, but membership stays off both locally and in the server's record.
        assertEquals("0", server.user(PHONE).get("is_vip").getAsString());

        MyVIPActivity again = open(MyVIPActivity.class);
        // A freshly opened page learns from the server that the user has shared, and shows the
        // button disabled.
        waitFor("the shared state", () -> "已分享".equals(text(again, R.id.txt_myvipactivity_sharebuttion)));
        assertFalse(again.findViewById(R.id.txt_myvipactivity_sharebuttion).isEnabled());
    }

    /** The VIP dialog a member course's page shows: its left button asks for a course code, which the stand-in refuses. */
    @Test
    public void aCourseCodeIsRefused() {
        CourseServer server = server();
        signIn(server);
        Activity page = page();
        // The dialog is tied to course 103, and that id is what the code request sends.
        new MyDialog(page, "103").show();
        click(page, R.id.left_dialog_textview);
        // Submitting an empty code only shows a toast, and no request goes out.
        click(page, R.id.right_twodialog_textview);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.course_twodialog_edittext, "XC-2024-0001");
        click(page, R.id.right_twodialog_textview);
        waitForToast("兑换码无效");
        CourseServer.Request asked = server.requests("/app/course/purchasebycode/").get(0);
        assertEquals("103", asked.param("course_id"));
        assertEquals("XC-2024-0001", asked.param("course_code"));
        // After a refused code the entry field stays on screen, so another code can be typed.
        assertTrue(page.findViewById(R.id.course_twodialog_edittext).isShown());
    }

    /** A session a sign-in elsewhere replaced is signed out here and offered the SMS sign-in. */
    @Test
    public void aReplacedSessionIsSignedOutAndAskedToSignInAgain() {
        CourseServer server = server();
        signIn(server);
        // A second session for the same phone, as from another device, replaces the one signed in
        // above.
        server.openSession(PHONE);
        Activity page = page();
        InspectionEntry.isMuchLogin(page, false);
        waitFor("the dialog", () -> page.findViewById(R.id.again_content) != null);
        assertEquals(page.getString(R.string.text_again_titleText), text(page, R.id.again_content));
        // The dialog's right button leads to SMS sign-in, and the local token is already cleared.
        click(page, R.id.right_again_textview);
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("", UIUtils.getString(app, "token", ""));
    }

    /** Without the server the hours since the last check count, whole days included, against the allowance. */
    @Test
    public void offlineLongerThanAllowedAsksToGoOnline() throws IOException {
        CourseServer server = server();
        signIn(server);
        // The offline allowance in hours, kept as a string preference.
        UIUtils.putString(app, "permitOfflineTime", "24.0");
        String online = GlobalConstants.CHECKLOGIN;
        // Binds a free loopback port and closes it at the end of the try. Nothing listens there
        // afterwards, so the login check cannot reach a server.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            GlobalConstants.CHECKLOGIN = "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/";
        }
        try {
            Activity page = page();
            // The last check was 2 hours ago, within the 24-hour allowance, so no dialog appears.
            UIUtils.putString(app, "Check_IsOvertime(OT)", hoursAgo(2));
            InspectionEntry.isMuchLogin(page, false);
            settle();
            assertNull(page.findViewById(R.id.again_content));

            // At 26 hours, a full day plus 2 hours is more than 24, so the dialog names the
            // allowance and hides its left button.
            UIUtils.putString(app, "Check_IsOvertime(OT)", hoursAgo(26));
            InspectionEntry.isMuchLogin(page, false);
            waitFor("the offline dialog", () -> page.findViewById(R.id.again_content) != null);
            assertEquals("您已离线学习超过24.0小时请联网同步学习进度后继续", text(page, R.id.again_content));
            assertEquals(View.GONE, page.findViewById(R.id.left_again_textview).getVisibility());
        } finally {
            // CHECKLOGIN is static and shared. It is restored even on failure, so that later tests
            // reach the real server.
            GlobalConstants.CHECKLOGIN = online;
        }
    }

    /** Free time left is given in whole days and the hours over them. */
    @Test
    public void freeTimeLeftInDaysAndHours() {
        // The expected values match the span from the second time to the third: 2 days 2 hours 30
        // minutes. Key 4 holds the 2 days and key 5 the 2 hours, with the half hour dropped.
        SparseArray<Long> left = GratisTime.gratisTime("2024-03-01 08:00:00", "2024-03-02 10:00:00",
                "2024-03-04 12:30:00");
        assertEquals(2L, (long) left.get(4));
        assertEquals(2L, (long) left.get(5));
    }

    /** A page for the dialogs the course page shows (that page needs the older course details). */
    private Activity page() {
        // Any plain Activity can host MyDialog and the InspectionEntry dialogs.
        return open(new Intent(app, Activity.class));
    }

    private static String hoursAgo(int hours) {
        // The long multiplier keeps hours times 3,600,000 from overflowing an int. For example, 26
        // gives 93,600,000 ms. The format matches the stored check time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3_600_000L));
    }

    private static String cache(Activity settings, int row) {
        // Each settings row holds its own cache_itemsetting_tv, so the lookup starts at the given
        // row.
        return ((TextView) settings.findViewById(row).findViewById(R.id.cache_itemsetting_tv)).getText().toString();
    }
}
