/*
 * Drives the sign-in and registration screens under Robolectric against the CourseServer from
 * Screens.server(). Each test types into fields and clicks views, then checks the next started
 * activity, the server's recorded users, SMS codes, sessions and requests, and what UserData
 * holds. The tests cover phone registration, password and SMS sign-in, QQ and WeChat sign-in from
 * an identity put in a system property, and the dialog shown when the account already has a
 * session elsewhere. The @After hook closes every screen and clears both identity properties, so
 * one test's third-party identity never reaches the next.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * PHONE is an account that already exists on the server: the password sign-in with PASSWORD
     * succeeds, and registering it is refused. Both constants are package-visible.
     */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc12345";
    private static final String LOGIN = "/app/account/login/";
    private static final String CHECK_BIND = "/app/account/checkbind/";

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void close() {
        closeAll();
        System.clearProperty("sharesdk.user." + QQ.NAME);
        System.clearProperty("sharesdk.user." + Wechat.NAME);
    }

    @Test
    public void registerByPhoneAndGoOnToTheProfile() {
        CourseServer server = server();
        Logging_AC.instance = null;// opened from the guide: no sign-in screen beneath
        Register_AC register = open(Register_AC.class);
        // Waiting for the drawn image first makes latestImageCode() read the code this screen
        // asked for.
        waitForImageCode(register, R.id.code_img);

        type(register, R.id.account_edit_sms, PHONE);
        type(register, R.id.code_edit_sms, server.latestImageCode());
        // PHONE is already registered, so the SMS request is refused and no code is stored for
        // that number.
        click(register, R.id.number_code);
        waitForToast("该账号已被注册");
        assertNull(server.smsCode(PHONE));

        // A fresh number; the image code typed earlier stays in its field, so only the phone is
        // retyped.
        String phone = "13900000002";
        type(register, R.id.account_edit_sms, phone);
        click(register, R.id.number_code);
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);
        // Always types a code that differs from the real one: if the server's code is "000000",
        // "111111" is typed, otherwise "000000".
        type(register, R.id.number_code_edit_sms, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, "pass1234");
        click(register, R.id.go_logging);
        waitForToast("验证码错误");
        // A wrong SMS code must not create the account.
        assertNull(server.user(phone));

        // Only the code changes; the password typed before is still in its field.
        type(register, R.id.number_code_edit_sms, code);
        click(register, R.id.go_logging);
        Intent profile = nextStarted(register);
        assertEquals(UserData_AC.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("Type"));
        assertTrue(register.isFinishing());
        assertEquals("pass1234", server.user(phone).get("password").getAsString());
        // Registration also opens a session on the server and stores its token in UserData.
        assertTrue(server.sessionOpen(UserData.getToken()));
        assertEquals(phone, UserData.getPhone());

        UserData_AC complete = open(profile);
        assertEquals("完善个人信息", ((TextView) complete.findViewById(R.id.head_title_bar)).getText().toString());
        // The skip button is clicked only after the profile request has gone out and its listener
        // is attached; clicking earlier would start nothing.
        waitFor("the profile", () -> !server.requests("/app/account/getuserinfo/").isEmpty());
        waitFor("the listeners", () -> complete.findViewById(R.id.skip).hasOnClickListeners());
        click(complete, R.id.skip);
        assertEquals(MainActivity.class.getName(), nextStarted(complete).getComponent().getClassName());
    }

    @Test
    public void signInWithThePassword() {
        CourseServer server = server();
        // An empty token is set first, so the failed attempt can be checked against "".
        UserData.setToken("");
        Logging_AC login = open(Logging_AC.class);
        click(login, R.id.go_logging);
        // Empty fields are rejected on the screen itself, so the toast is read at once without
        // waiting and no request is sent.
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, "wrong-password");
        click(login, R.id.go_logging);
        waitForToast("用户名或者密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", UserData.getToken());
        // Exactly one login request so far, because the empty-field click sent none.
        assertTrue(server.requests(LOGIN).size() == 1);

        type(login, R.id.password_edit, PASSWORD);
        click(login, R.id.go_logging);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(server.sessionOpen(UserData.getToken()));
        // The name and the VIP flag come from the server's record for PHONE.
        assertEquals("张会计", UserData.getUserName());
        assertEquals(PHONE, UserData.getPhone());
        assertEquals("0", UserData.getIsVip());
    }

    @Test
    public void signInWithAnSmsCodeMakesANewPhoneAnAccount() {
        CourseServer server = server();
        Logging_AC login = open(Logging_AC.class);
        // btn_right brings up the SMS form, whose image code is drawn in drawable_img.
        click(login, R.id.btn_right);
        waitForImageCode(login, R.id.drawable_img);
        String phone = "13900000003";
        type(login, R.id.account_edit_sms, phone);
        type(login, R.id.drawable_edit_sms, server.latestImageCode());
        click(login, R.id.number_code);
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        // SMS sign-in asks for its code at getsmsvalidatecode2 with type "login".
        assertEquals("login", server.requests("/app/getsmsvalidatecode2/").get(0).param("type"));

        type(login, R.id.code_edit_sms, server.smsCode(phone));
        click(login, R.id.go_logging_sms);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Signing in by SMS with an unknown number creates that account on the server.
        assertEquals(phone, server.user(phone).get("cellphone").getAsString());
        assertEquals(phone, UserData.getPhone());
        assertTrue(server.sessionOpen(UserData.getToken()));
    }

    @Test
    public void anUnboundQqIdentityGetsAnAccountAndBindsAPhone() {
        CourseServer server = server();
        // The identity is a comma-separated list: the first field is sent as openid, the second
        // becomes the user name and the last is the unionid; the gender field here ends up stored
        // as "0".
        System.setProperty("sharesdk.user." + QQ.NAME, "qq-openid-9,小秀,/files/img/qq.png,女,union-9");
        Logging_AC login = open(Logging_AC.class);
        click(login, R.id.qq_logging);
        // An openid that checkbind does not know leads to Bind_AC, with the nickname already in
        // UserData and no phone yet.
        Intent bind = nextStarted(login);
        assertEquals(Bind_AC.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-openid-9", server.requests(CHECK_BIND).get(0).param("openid"));
        assertEquals("小秀", UserData.getUserName());
        assertEquals("", UserData.getPhone());

        Bind_AC binding = open(bind);
        waitForImageCode(binding, R.id.code_img);
        String phone = "13900000004";
        type(binding, R.id.phone, phone);
        type(binding, R.id.code_img_ed, server.latestImageCode());
        click(binding, R.id.code_sms);
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        type(binding, R.id.code_sms_ed, server.smsCode(phone));
        type(binding, R.id.password, "pass1234");
        // Submitting binds the phone and creates the account from the identity's name and gender.
        click(binding, R.id.button);
        assertEquals(MainActivity.class.getName(), nextStarted(binding).getComponent().getClassName());
        assertEquals(phone, UserData.getPhone());
        assertEquals("小秀", server.user(phone).get("username").getAsString());
        assertEquals("0", server.user(phone).get("gender").getAsString());
    }

    @Test
    public void aBoundWechatIdentityGoesToTheMainScreen() {
        CourseServer server = server();
        // Empty avatar field; this openid is already bound to PHONE on the server.
        System.setProperty("sharesdk.user." + Wechat.NAME, "wx-openid-1001,张会计,,男,union-1001");
        Logging_AC login = open(Logging_AC.class);
        click(login, R.id.weixin_logging);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("wx-openid-1001", server.requests(CHECK_BIND).get(0).param("openid"));
        assertEquals("union-1001", server.requests(CHECK_BIND).get(0).param("unionid"));
        assertEquals(PHONE, UserData.getPhone());
        // A bound identity never calls the bind endpoint.
        assertTrue(server.requests("/app/account/bind/").isEmpty());
    }

    @Test
    public void signedInOnAnotherDeviceTheDialogSignsTheOtherOut() {
        CourseServer server = server();
        // Opens a session for PHONE as another device would, returning its token.
        String otherDevice = server.openSession(PHONE);
        Logging_AC login = signInWhileSignedInElsewhere();
        click(login, R.id.right_remind_textview);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Choosing the right-hand button closes the other device's session.
        assertFalse(server.sessionOpen(otherDevice));
        closeAll();// leaving the screen after 下线 keeps this session
        assertTrue(server.sessionOpen(UserData.getToken()));

        // the device forced off is told at its next check
        UserData.setToken(otherDevice);
        // Putting the closed session's token back in UserData lets MainActivity's check find it
        // closed and show the message.
        MainActivity main = open(MainActivity.class);
        waitFor("the dialog", () -> main.findViewById(R.id.remind_content) != null);
        assertEquals("你的账号已在别的设备登陆，请重新登录",
                ((TextView) main.findViewById(R.id.remind_content)).getText().toString());
    }

    @Test
    public void decliningOrLeavingTheOtherDeviceDialogDropsThisSignIn() {
        CourseServer server = server();
        String otherDevice = server.openSession(PHONE);
        Logging_AC login = signInWhileSignedInElsewhere();
        // The left-hand button declines: the token is cleared, no screen starts and the other
        // session stays open.
        click(login, R.id.left_remind_textview);
        assertEquals("", UserData.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.sessionOpen(otherDevice));

        // another account then signs in on the screen and stays signed in as the screen goes
        server.register("13900000009", PASSWORD);
        type(login, R.id.account_edit, "13900000009");
        type(login, R.id.password_edit, PASSWORD);
        click(login, R.id.go_logging);
        waitFor("the sign-in", login::isFinishing);
        closeAll();
        // A sign-in without the dialog keeps its token after the screen closes.
        assertNotEquals("", UserData.getToken());

        // PHONE still has the other device's session, so the dialog appears; closing the screen
        // without choosing clears the token.
        signInWhileSignedInElsewhere();
        closeAll();
        assertEquals("", UserData.getToken());
    }

    @Test
    public void thirdPartySignInWithoutAnIdentityStaysOnTheScreen() {
        CourseServer server = server();
        Logging_AC login = open(Logging_AC.class);
        // No identity property is set here, so neither click may reach checkbind.
        click(login, R.id.qq_logging);
        click(login, R.id.weixin_logging);
        // Waiting for the image-code request gives the screen time to handle both clicks before
        // the checks below.
        waitFor("the image code", () -> !server.requests("/app/getimgvalidatecode/").isEmpty());
        assertTrue(server.requests(CHECK_BIND).isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Opens the sign-in screen, submits PHONE and PASSWORD and waits for the other-device dialog;
     * the caller must already have opened a session for PHONE, or the dialog never shows.
     */
    private static Logging_AC signInWhileSignedInElsewhere() {
        Logging_AC login = open(Logging_AC.class);
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, PASSWORD);
        click(login, R.id.go_logging);
        waitFor("the other-device dialog", () -> login.findViewById(R.id.remind_content) != null);
        assertEquals("您的账号已在其它设备登录，是否强制其下线",
                ((TextView) login.findViewById(R.id.remind_content)).getText().toString());
        // A token is already stored before the user chooses in the dialog.
        assertNotEquals("", UserData.getToken());
        return login;
    }

    /** Waits until the screen shows the image code the stand-in drew. */
    static void waitForImageCode(Activity screen, int imageId) {
        // The wait ends only on a BitmapDrawable whose bitmap is 68 pixels wide; any other
        // drawable keeps it waiting.
        ImageView image = screen.findViewById(imageId);
        waitFor("the image code", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 68);
    }
}
