/*
 * Robolectric tests of profile editing with avatar upload, profile validation, the settings screen
 * and sign-out, feedback, and the about, agreement and VIP pages. Each test runs against the fake
 * CourseServer from Screens.server(), and most sign in by opening a session for PHONE and giving
 * its token to UserData. Results are checked on screen and also in the user or data records the
 * server keeps. The validation tests also check that no request went out. System picker and crop
 * intents are answered through ShadowActivity.receiveResult, and the app's own pickers are driven
 * through pick().
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {

    /**
     * The sign-out endpoint path; the settings test checks that cancelling the sign-out dialog
     * sends nothing.
     */
    private static final String LOGOUT = "/app/account/logout/";
    /**
     * The feedback endpoint path; the feedback test checks it gets no request until the input is
     * valid.
     */
    private static final String FEEDBACK = "/app/submitfeedback/";

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void editTheProfileAndUploadTheAvatar() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        UserData_AC profile = open(new Intent(RuntimeEnvironment.getApplication(), UserData_AC.class).putExtra("Type", "0"));
        // The save button only gets a listener once the profile has loaded, so this is the wait
        // for the server's data.
        waitFor("the profile", () -> profile.findViewById(R.id.save).hasOnClickListeners());
        assertEquals("修改个人信息", text(profile, R.id.head_title_bar));
        // Starting values shown from the user record the server holds for PHONE.
        assertEquals("会计", text(profile.findViewById(R.id.zhiwei), R.id.item_me_textview));
        assertEquals("制造业", text(profile.findViewById(R.id.hangye), R.id.item_me_textview));

        // The storage permission is granted first, and the test expects the avatar tap to start
        // the image picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile, R.id.head);
        ShadowActivity screen = shadowOf(profile);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery pick returns a content URI; the screen must then start a crop intent for that
        // image.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result hands back a 320×320 bitmap in the data extra, which the screen uploads.
        screen.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        // The uploaded file path ends in the server's avatar name for user 1001, and UserData and
        // the stored user are both expected to carry it.
        waitFor("the avatar upload", () -> UserData.getAvatar().endsWith("/files/avatar/1001-1.jpg"));
        assertEquals("/files/avatar/1001-1.jpg", server.user(PHONE).get("avatar").getAsString());
        ImageView head = profile.findViewById(R.id.head);
        // The upload is only complete on screen once Glide has put its drawable into the head
        // view.
        waitFor("the avatar shown", () -> head.getDrawable() instanceof GlideDrawable);

        type(profile, R.id.name, "李会计");
        // Choosing women is stored as gender "0".
        click(profile, R.id.women);
        type(profile, R.id.youxiang, "li@course.example");
        type(profile, R.id.gongsi, "秀财财务咨询");
        // Single-choice pickers close on a row tap; the interests picker is many-choice and needs
        // its button.
        pick(profile, R.id.zhiwei, "财务主管", false);
        pick(profile, R.id.hangye, "金融业", false);
        pick(profile, R.id.xingqu, "税务筹划", true);
        assertEquals("财务主管", text(profile.findViewById(R.id.zhiwei), R.id.item_me_textview));
        click(profile, R.id.save);
        waitFor("the saved profile", profile::isFinishing);
        JsonObject user = server.user(PHONE);
        assertEquals("李会计", user.get("username").getAsString());
        assertEquals("0", user.get("gender").getAsString());
        assertEquals("li@course.example", user.get("email").getAsString());
        assertEquals("秀财财务咨询", user.get("company").getAsString());
        assertEquals("财务主管", user.get("position").getAsString());
        // 金融业 is stored by its code, "3", not by its name.
        assertEquals("3", user.get("business").getAsString());
        assertEquals(new JsonParser().parse("[\"1\",\"2\"]"), user.get("focus_cate"));
    }

    @Test
    public void theProfileIsCheckedBeforeItIsSent() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        UserData_AC profile = open(new Intent(RuntimeEnvironment.getApplication(), UserData_AC.class).putExtra("Type", "0"));
        waitFor("the profile", () -> profile.findViewById(R.id.save).hasOnClickListeners());
        // Each case is field id as text, value to type and expected toast; null means the value is
        // valid and nothing is submitted. Order matters: the email and company cases are only
        // reached once the name before them is valid.
        String[][] cases = {{R.id.name + "", "12345", "姓名不能为空或纯数字"}, {R.id.name + "", "李会计", null},
                {R.id.youxiang + "", "", "邮箱不能为空"}, {R.id.youxiang + "", "li@", "请输入正确的邮箱"},
                {R.id.youxiang + "", "li@course.example", null}, {R.id.gongsi + "", "", "公司不能为空"}};
        for (String[] c : cases) {
            type(profile, Integer.parseInt(c[0]), c[1]);
            if (c[2] == null) continue;
            click(profile, R.id.save);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case reaches the submit endpoint, and the screen stays open.
        assertTrue(server.requests("/app/account/submituserinfo/").isEmpty());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void settingsAreStoredAndSignOutClearsTheSession() {
        CourseServer server = server();
        // The token is kept so the test can check at the end that the server closed this session.
        String token = server.openSession(PHONE);
        UserData.setToken(token);
        // MainActivity is opened so the test can check that sign-out finishes it too.
        MainActivity main = open(MainActivity.class);
        Setting_AC settings = open(Setting_AC.class);
        // leftbutton starts checked; tapping Rightbutton stores VoidClear as false, and my_switch
        // stores SwitchLook as false.
        assertTrue(((RadioButton) settings.findViewById(R.id.leftbutton)).isChecked());
        click(settings, R.id.Rightbutton);
        click(settings, R.id.my_switch);
        assertFalse(MySharedPreferences.getBoolean("VoidClear", true));
        assertFalse(MySharedPreferences.getBoolean("SwitchLook", true));
        // Each read uses a default opposite to the expected value, so a pass proves a stored value
        // (or, for SwitchDownload, the untouched default).
        assertTrue(MySharedPreferences.getBoolean("SwitchDownload", true));

        // A fresh screen reads the stored choices back.
        Setting_AC again = open(Setting_AC.class);
        assertTrue(((RadioButton) again.findViewById(R.id.Rightbutton)).isChecked());
        click(again, R.id.my_switch);// read back as off, so a tap turns it on
        click(again, R.id.my_switch2);
        assertTrue(MySharedPreferences.getBoolean("SwitchLook", false));
        assertFalse(MySharedPreferences.getBoolean("SwitchDownload", true));

        // Tapping the dialog's right button only closes the dialog: the view disappears and no
        // logout request is sent.
        click(settings, R.id.quit_account);
        click(settings, R.id.right_remind_textview);
        waitFor("the dialog to close", () -> settings.findViewById(R.id.right_remind_textview) == null);
        assertTrue(server.requests(LOGOUT).isEmpty());

        // The left button, 退出, signs out. It starts the sign-in screen with Type "longin",
        // finishes both the settings and main screens, clears the token and closes the server
        // session.
        click(settings, R.id.quit_account);
        assertEquals("退出", text(settings, R.id.left_remind_textview));
        click(settings, R.id.left_remind_textview);
        Intent login = nextStarted(settings);
        assertEquals(Logging_AC.class.getName(), login.getComponent().getClassName());
        assertEquals("longin", login.getStringExtra("Type"));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", UserData.getToken());
        assertFalse(server.sessionOpen(token));
    }

    @Test
    public void feedbackIsSentAndKept() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        FeedBack_AC feedback = open(FeedBack_AC.class);
        type(feedback, R.id.phone, PHONE);
        // Blank content made only of spaces counts as empty.
        type(feedback, R.id.feedback_text, "   ");
        click(feedback, R.id.button);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_text, "希望视频能倍速播放");
        // An email address in the phone field is rejected, and no request is sent before the input
        // is valid.
        type(feedback, R.id.phone, "zhang@course.example");
        click(feedback, R.id.button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(FEEDBACK).isEmpty());

        type(feedback, R.id.phone, PHONE);
        click(feedback, R.id.button);
        // Once the success toast shows, the screen finishes, and the server keeps one feedback
        // entry with the content, the contact number and PHONE's member id 1001.
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        JsonArray kept = server.data().getAsJsonArray("feedback");
        assertEquals(1, kept.size());
        assertEquals("希望视频能倍速播放", kept.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(PHONE, kept.get(0).getAsJsonObject().get("contact_way").getAsString());
        assertEquals("1001", kept.get(0).getAsJsonObject().get("member_id").getAsString());
    }

    @Test
    public void aboutAgreementAndVipPages() throws IOException {
        // No sign-in is needed; the server supplies the page URLs and the agreement content.
        CourseServer server = server();
        AboutTalsaLio_AC about = open(AboutTalsaLio_AC.class);
        assertEquals("V1.0/1", text(about, R.id.banbenhao));

        Register_AC register = open(Register_AC.class);
        click(register, R.id.agreement);
        RegisterAgreement agreement = open(nextStarted(register));
        assertEquals("秀财网用户协议", text(agreement, R.id.head_title_bar));
        String terms = shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(GlobalConstants.TERMS, terms);
        // The agreement URL is fetched for real to check that its page carries the agreement
        // heading.
        try (InputStream page = new URL(terms).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>秀财网用户协议</h1>"));
        }

        // The VIP page loads whatever service URL UserData holds.
        UserData.setServiceURL(server.baseUrl() + "/m/vip/");
        MyVIP_AC vip = open(MyVIP_AC.class);
        assertEquals("秀财会员", text(vip, R.id.head_title_bar));
        assertEquals(server.baseUrl() + "/m/vip/", shadowOf((WebView) vip.findViewById(R.id.vip_web)).getLastLoadedUrl());
    }

    /** Opens the picker for this field, taps the named row (and, for the many-choice picker, its button). */
    private static void pick(UserData_AC profile, int field, String row, boolean confirm) {
        click(profile, field);
        UserSetting_AC picker = open(nextStarted(profile));
        RecyclerView list = picker.findViewById(R.id.recycler);
        waitFor("the rows", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.value);
            if (row.equals(value.getText().toString())) value.performClick();
        }
        if (confirm) click(picker, R.id.button);
        assertTrue(picker.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
