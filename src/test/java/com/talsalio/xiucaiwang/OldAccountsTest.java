/*
 * Drives each account screen through Robolectric with the Screens helpers and checks both sides:
 * what the screen shows or stores in UIUtils preferences, and what CourseServer recorded, such as
 * requests, SMS and image codes, user records and open sessions. Preferences outlive a single
 * test, so several tests first reset the token or login type they rely on. close() shuts every
 * screen and clears the ShareSDK user properties that the social sign-in test sets. The helpers at
 * the end pick list rows, read image codes and check toasts and focus.
 */
package com.talsalio.xiucaiwang;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.type;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsalio.xiucaiwang.activity.RegisterAgreement;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.utils.UIUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.google.gson.Gson;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older line's sign-in, registration, profile and password screens against the course server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountsTest {

    /**
     * The account the success paths sign in with; the tests expect the server to know this phone
     * with PASSWORD.
     */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc12345";
    /**
     * Path of the SMS-code request; its type parameter tells a sign-in code from a password-reset
     * code.
     */
    private static final String SMS_CODE = "/app/getsmsvalidatecode2/";

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        closeAll();
        System.clearProperty("sharesdk.user." + QQ.NAME);
        System.clearProperty("sharesdk.user." + Wechat.NAME);
    }

    /** A sign-in screen as the "me" tab opens it (the SMS screen hands the extra on to the others). */
    private Intent fromMeTab(Class<?> screen) {
        // The value "code" is the same one registerThenFillInTheProfile expects the registration
        // screen to pass on.
        return new Intent(app, screen).putExtra("meFragmentCode", "code");
    }

    /**
     * An empty string means no token is stored, which the tests treat as signed out.
     */
    private String token() {
        return UIUtils.getString(app, "token", "");
    }

    @Test
    public void signInWithThePasswordAfterAWrongOne() {
        CourseServer server = server();
        // Clears any token left by an earlier test, so that the failed attempt can be checked as
        // leaving it empty.
        UIUtils.putString(app, "token", "");
        SMSLoginActivity sms = open(fromMeTab(SMSLoginActivity.class));
        // On the SMS screen, this view starts the password sign-in screen, which is read back
        // through nextStarted.
        click(sms, R.id.xiucailoading_noteloading_tv);
        LoginActivity login = open(nextStarted(sms));
        assertEquals("秀财账号登录", text(login, R.id.title_navbar_tv));
        type(login, R.id.accountnumber_loading_et, PHONE);
        type(login, R.id.password_loading_et, "wrong-password");
        click(login, R.id.loading_xiucailoading_bt);
        waitForToast("用户名或者密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", token());

        // Retyping replaces the wrong password; a successful sign-in finishes the screen, and the
        // stored token must be a session the server holds open.
        type(login, R.id.password_loading_et, PASSWORD);
        click(login, R.id.loading_xiucailoading_bt);
        waitFor("the sign-in", login::isFinishing);
        assertTrue(server.sessionOpen(token()));
        assertEquals("张会计", UIUtils.getString(app, "username", ""));
    }

    @Test
    public void signInWithAnSmsCode() {
        CourseServer server = server();
        SMSLoginActivity sms = open(fromMeTab(SMSLoginActivity.class));
        type(sms, R.id.etPhone, PHONE);
        // imageCode waits for the image to be drawn, so the image code is typed before the SMS
        // code is requested.
        type(sms, R.id.sms_imgvalidate, imageCode(sms, R.id.validate_imgcode));
        click(sms, R.id.tvValidateCode);
        // The SMS code is sent in the background; waiting on the server's record avoids reading it
        // too early.
        waitFor("the SMS code", () -> server.smsCode(PHONE) != null);
        // The type "login" marks this code as a sign-in code, unlike "find_pwd" in the password
        // reset.
        assertEquals("login", server.requests(SMS_CODE).get(0).param("type"));

        type(sms, R.id.etValidateCode, server.smsCode(PHONE));
        click(sms, R.id.btn_sms_saveskip);
        Intent main = nextStarted(sms);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with code "1" after an SMS sign-in.
        assertEquals("1", main.getStringExtra("code"));
        assertTrue(server.sessionOpen(token()));
        assertEquals(LoginType.SMS, UIUtils.getString(app, LoginType.LOGINTYPE, ""));
        assertEquals(PHONE, UIUtils.getString(app, "phone", ""));
    }

    @Test
    public void registerThenFillInTheProfile() {
        CourseServer server = server();
        LoginActivity login = open(fromMeTab(LoginActivity.class));
        click(login, R.id.title_right_btn);
        RegisterActivity register = open(nextStarted(login));
        click(register, R.id.tvTerms);
        // The terms link only starts RegisterAgreement; the test never opens that screen and stays
        // on the form.
        assertEquals(RegisterAgreement.class.getName(), nextStarted(register).getComponent().getClassName());
        String phone = "13900000011";
        type(register, R.id.etName, "小李");
        type(register, R.id.etPhone, phone);
        type(register, R.id.sms_imgvalidate_register, imageCode(register, R.id.validate_imgcode_register));
        click(register, R.id.tvValidateCode);
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        type(register, R.id.etValidateCode, server.smsCode(phone));
        type(register, R.id.etPwd, "pass1234");
        click(register, R.id.btnRegister);
        Intent toProfile = nextStarted(register);
        assertEquals("code", toProfile.getStringExtra("meFragmentCode"));
        // The server holds the account and its password as soon as registration succeeds, before
        // the profile is filled in.
        assertEquals("pass1234", server.user(phone).get("password").getAsString());

        UserInformationActivity_AS profile = open(toProfile);
        assertEquals("完善个人信息", text(profile, R.id.title_navbar_tv));
        // The profile screen asks the server for the user first; settle lets that answer reach the
        // screen before any row is picked.
        waitFor("the profile", () -> !server.requests("/app/account/getuserinfo/").isEmpty());
        settle();
        // Each pick opens a list screen and taps a row by position: trade position 1 is stored as
        // business "2" and years position 2 as workyear 3, one past the position each time.
        pick(profile, R.id.custom_userinformation_trade, R.id.trade_attrade_listview, 1);
        pick(profile, R.id.custom_userinformation_yearsofworking, R.id.length_attrade_listview, 2);
        // The interests screen stays open after a tap; positions 2 and 0 are checked and its save
        // view finishes it, which gives focus_cate ids "3" and "1".
        Activity interests = pick(profile, R.id.custom_userinformation_userinterest, R.id.trade_attrade_listview, 2);
        ListView focus = interests.findViewById(R.id.trade_attrade_listview);
        focus.performItemClick(focus.getAdapter().getView(0, null, focus), 0, 0);
        click(interests, R.id.store_atinterest_textview);
        assertTrue(interests.isFinishing());
        type(profile, R.id.custom_userinformation_profession, "财务分析师");// typed, not one of the listed positions
        type(profile, R.id.custom_userinformation_vocation, "秀财事务所");
        click(profile, R.id.btn_userinformation_saveskip);
        assertEquals(RecommendCourseActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        JsonObject user = server.user(phone);
        assertEquals("小李", user.get("username").getAsString());
        assertEquals("财务分析师", user.get("position").getAsString());
        assertEquals("秀财事务所", user.get("company").getAsString());
        assertEquals("2", user.get("business").getAsString());
        assertEquals(3, user.get("workyear").getAsInt());
        // Compared as a set, so the order in which the interests were tapped does not matter.
        assertEquals(Set.of("1", "3"), new HashSet<>(new Gson().fromJson(user.get("focus_cate"), List.class)));
    }

    @Test
    public void qqBindsAnAccountAndWechatRegistersOne() {
        CourseServer server = server();
        // Comma-separated social user returned by the sign-in; the first field is the id the
        // server binds and the second is the name shown in tvUser.
        System.setProperty("sharesdk.user." + QQ.NAME, "qq-openid-7,小秀,/files/img/qq.png,女,");
        SMSLoginActivity sms = open(fromMeTab(SMSLoginActivity.class));
        click(sms, R.id.ivQQ);
        TencentLoginActivity qq = open(nextStarted(sms));
        waitFor("the bind check", () -> !server.requests("/app/account/checkbind/").isEmpty());
        settle();
        assertEquals("小秀", text(qq, R.id.tvUser));
        assertEquals(View.VISIBLE, qq.findViewById(R.id.loginContent).getVisibility());
        type(qq, R.id.etAccount, PHONE);
        type(qq, R.id.etPwd, PASSWORD);
        click(qq, R.id.btnBind);
        waitFor("the binding", qq::isFinishing);
        assertEquals("qq-openid-7", server.user(PHONE).getAsJsonObject("bindings").get("qq").getAsString());
        assertEquals(LoginType.TENCENT, UIUtils.getString(app, LoginType.LOGINTYPE, ""));

        // The SMS screen opened above is reused, since only the QQ screen finished.
        System.setProperty("sharesdk.user." + Wechat.NAME, "wx-openid-8,小财,,男,union-8");
        click(sms, R.id.ivWeixin);
        TencentLoginActivity wechat = open(nextStarted(sms));
        // Two checkbind requests are expected because the first one came from the QQ sign-in.
        waitFor("the bind check", () -> server.requests("/app/account/checkbind/").size() == 2);
        settle();
        // Registering instead of binding signs in at once and sends the user on to the profile
        // screen.
        click(wechat, R.id.btnRegister);
        Intent toProfile = nextStarted(wechat);
        assertEquals(UserInformationActivity_AS.class.getName(), toProfile.getComponent().getClassName());
        assertEquals("小财", UIUtils.getString(app, "username", ""));
        assertEquals("no phone: the course page asks to bind one", 0, UIUtils.getInt(app, "is_activate", 1));
        assertTrue(server.sessionOpen(token()));
    }

    @Test
    public void findTheAccountByPhoneAndSetANewPassword() {
        CourseServer server = server();
        // Clears a login type an earlier test may have stored before the sign-in screen opens.
        UIUtils.putString(app, LoginType.LOGINTYPE, "");
        LoginActivity login = open(fromMeTab(LoginActivity.class));
        click(login, R.id.xiucailoading_noteloading_tv);
        FindPasswordActivity find = open(nextStarted(login));
        type(find, R.id.etAccount, PHONE);
        // A phone number leads to SetPasswordByPhoneActivity;
        // findTheAccountByEmailAndHaveTheMailSent shows that an e-mail address leads to the mail
        // screen.
        click(find, R.id.btn_saveskip);
        SetPasswordByPhoneActivity reset = open(nextStarted(find));
        assertEquals("姓名：张会计", text(reset, R.id.tvUser));
        assertEquals("手机号：" + PHONE, text(reset, R.id.tvEmail));
        type(reset, R.id.sms_imgvalidate_password, imageCode(reset, R.id.validate_imgcode__password));
        click(reset, R.id.tvGetCode);
        // The expected text is taken from the app's own string resource, so the check follows its
        // wording.
        waitForToast(reset.getString(R.string.duanxinfasongchenggong));
        // "find_pwd" marks the reset code, unlike "login" in signInWithAnSmsCode.
        assertEquals("find_pwd", server.requests(SMS_CODE).get(0).param("type"));

        type(reset, R.id.etValidateCode, server.smsCode(PHONE));
        type(reset, R.id.etNewPwd, "newpass99");
        click(reset, R.id.btn_setpasswordbyphone_saveskip);
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        // The toast must still be showing after the screen hands over to LoginActivity.
        assertShown("密码修改重置完成，请登录");
        assertEquals("newpass99", server.user(PHONE).get("password").getAsString());
    }

    @Test
    public void findTheAccountByEmailAndHaveTheMailSent() {
        CourseServer server = server();
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.etAccount, "zhang@course.example");
        click(find, R.id.btn_saveskip);
        SetPasswordByEmailActivity mail = open(nextStarted(find));
        assertEquals("姓名：张会计", text(mail, R.id.tvUser));
        click(mail, R.id.btn_setpasswordbyemail_saveskip);
        assertEquals(LoginActivity.class.getName(), nextStarted(mail).getComponent().getClassName());
        assertShown("邮件发送成功，请检查您的邮件");
        // The server keeps sent mail under "mails" in its data; the first entry must be addressed
        // to the account's e-mail.
        JsonArray mails = server.data().getAsJsonArray("mails");
        assertEquals("zhang@course.example", mails.get(0).getAsJsonObject().get("to").getAsString());
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        CourseServer server = server();
        // openSession gives a token the server holds open; storing it as this device's token makes
        // the settings screen act signed in.
        UIUtils.putString(app, "token", server.openSession(PHONE));
        UIUtils.putString(app, LoginType.LOGINTYPE, "");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.alter_setting_modificationpassword);
        ModifyPasswordActivity change = open(nextStarted(settings));
        type(change, R.id.etPwd, PASSWORD);
        type(change, R.id.etNewPwd, "newpass99");
        type(change, R.id.etConfirmPwd, "newpass99");
        click(change, R.id.btn_modifypassword_saveskip);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        assertEquals("newpass99", server.user(PHONE).get("password").getAsString());
    }

    @Test
    public void bindAPhone() {
        CourseServer server = server();
        UIUtils.putString(app, "token", server.openSession(PHONE));
        // An is_activate of 0 marks the account as having no bound phone; it must stay 0 after the
        // wrong code and become 1 after the right one.
        UIUtils.putInt(app, "is_activate", 0);
        BindActivity bind = open(BindActivity.class);
        String phone = "13900000021";
        type(bind, R.id.bind_one, phone);
        click(bind, R.id.bind_two_get);
        waitForToast("短信验证码发送成功，请查收");
        type(bind, R.id.bind_three, "pass1234");
        // Picks a code that cannot match the one issued: "111111" if the server sent "000000", and
        // "000000" otherwise.
        type(bind, R.id.bind_two, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(bind, R.id.bind_btn);
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());
        assertEquals(0, UIUtils.getInt(app, "is_activate", 0));
        type(bind, R.id.bind_two, server.smsCode(phone));
        click(bind, R.id.bind_btn);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The server's record for the newly bound phone carries member id 1001.
        assertEquals("1001", server.user(phone).get("member_id").getAsString());
        assertEquals(1, UIUtils.getInt(app, "is_activate", 0));
    }

    /** The registration form's checks, in their order; each stops with its message on the field to mend. */
    @Test
    public void registrationChecksItsFieldsBeforeAsking() {
        CourseServer server = server();
        RegisterActivity register = open(RegisterActivity.class);
        // With every field empty, the name check comes first.
        refused(register, R.id.btnRegister, R.string.qingshuruxingming, R.id.etName);
        type(register, R.id.etName, "12345");
        refused(register, R.id.btnRegister, R.string.xingmingbunengweichunshuzi, R.id.etName);
        type(register, R.id.etName, "小李");
        refused(register, R.id.btnRegister, R.string.shoujihaobunengweikong, R.id.etPhone);
        type(register, R.id.etPhone, "1390000");
        refused(register, R.id.btnRegister, R.string.qingshuruzhengquedeshoujihao, R.id.etPhone);
        type(register, R.id.etPhone, "13900000011");
        refused(register, R.id.btnRegister, R.string.qingshuruduanxinyanzhengma, R.id.etValidateCode);
        type(register, R.id.etValidateCode, "123456");
        // A five-digit password fails its own check once the SMS code is present.
        type(register, R.id.etPwd, "12345");
        refused(register, R.id.btnRegister, R.string.mimageshicuowu, R.id.etPwd);
        // The image-code checks run on the SMS-code button, not on the register button.
        refused(register, R.id.tvValidateCode, R.string.tupianyanzhengmabunengweikong, R.id.sms_imgvalidate_register);
        type(register, R.id.sms_imgvalidate_register, "123");
        refused(register, R.id.tvValidateCode, R.string.tupianyanzhengmacuowu, R.id.sms_imgvalidate_register);
        // settle lets any queued request go out, so the two empty request lists below show that
        // nothing reached the server.
        settle();
        assertTrue(server.requests("/app/account/check/").isEmpty());
        assertTrue(server.requests("/app/account/register/").isEmpty());
    }

    /** Signed in elsewhere: cancelling keeps this device signed out, forcing signs the other device out. */
    @Test
    public void signingInWhileSignedInElsewhereAsksToForceTheOtherOff() {
        CourseServer server = server();
        // A session for the same account opened directly on the server, as another device would
        // hold it.
        String otherDevice = server.openSession(PHONE);
        UIUtils.putString(app, "token", "");
        LoginActivity login = signInElsewhereDialog();
        // Cancelling leaves no token stored and keeps the sign-in screen open.
        click(login, R.id.left_remind_textview);
        assertEquals("", token());
        assertFalse(login.isFinishing());

        // A fresh sign-in screen brings up the dialog again; this time the other button forces the
        // other device off.
        login = signInElsewhereDialog();
        click(login, R.id.right_remind_textview);
        waitFor("the sign-in", login::isFinishing);
        assertFalse(server.sessionOpen(otherDevice));
        assertTrue(server.sessionOpen(token()));

        // 被强制下线的设备：下次检查时提示重新登录
        UIUtils.putString(app, "token", otherDevice);
        // A plain Activity is enough to host the dialog the check shows.
        Activity page = open(new Intent(app, Activity.class));
        InspectionEntry.isMuchLogin(page, false);
        waitFor("the dialog", () -> page.findViewById(R.id.again_content) != null);
        assertEquals(page.getString(R.string.text_again_titleText), text(page, R.id.again_content));
    }

    /**
     * Signs in with the right password while a session is open elsewhere and waits until the
     * dialog asking to force the other device off appears; each caller then taps one of its
     * buttons.
     */
    private LoginActivity signInElsewhereDialog() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.accountnumber_loading_et, PHONE);
        type(login, R.id.password_loading_et, PASSWORD);
        click(login, R.id.loading_xiucailoading_bt);
        waitFor("the other-device dialog", () -> login.findViewById(R.id.remind_content) != null);
        assertEquals("您的账号已在其它设备登录，是否强制其下线", text(login, R.id.remind_content));
        return login;
    }

    /**
     * Each step must show a new toast and move focus to the field named, or the assertions fail.
     */
    private static void refused(Activity screen, int button, int message, int field) {
        click(screen, button);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(field).isFocused());
    }

    /** The latest toast says this and stays up. */
    private static void assertShown(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    /** Opens the list screen a profile row starts and taps one of its rows. */
    private static Activity pick(Activity profile, int row, int list, int position) {
        click(profile, row);
        Activity screen = open(nextStarted(profile));
        ListView items = screen.findViewById(list);
        // getView builds a fresh row for the position, and performItemClick passes the position as
        // the id as well.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        return screen;
    }

    /** The image code the stand-in drew, once the screen shows it. */
    private static String imageCode(Activity screen, int imageId) {
        ImageView image = screen.findViewById(imageId);
        // The server's latest image code is returned, so it belongs to this screen only if no
        // other image was drawn since.
        waitFor("the image code", () -> image.getDrawable() != null);
        return CourseServer.get().latestImageCode();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
