/*
 * Robolectric tests for resetting a forgotten password by phone or by email, and for changing it
 * while signed in. They run against the local server from `Screens.server()`. The phone flow runs
 * in order through the forget page, an SMS-code page and a reset page, each opened from the intent
 * the previous one started. The code is read back from `server.smsCode` once the server has
 * recorded it. Email requests are checked through the server's `mails` array, and new passwords
 * through the user's stored `password`. The reset intent is replayed to show that a spent code is
 * refused.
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

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String EMAIL = "zhang@course.example";
    /**
     * The path checked to stay empty while the reset page rejects input locally.
     */
    private static final String MODIFYPASS = "/app/account/member-editPassword/";

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void forgottenPasswordByPhoneThenSignInWithTheNewOne() {
        CourseServer server = server();
        UserData.setToken("");
        Logging_AC login = open(Logging_AC.class);
        click(login, R.id.forget_password);
        ForgetPassword_AC forget = open(nextStarted(login));
        type(forget, R.id.edittext, PHONE);
        click(forget, R.id.button);
        // A phone number goes to the code page under "Type", and the forget page finishes.
        Intent sent = nextStarted(forget);
        assertEquals(PHONE, sent.getStringExtra("Type"));
        assertTrue(forget.isFinishing());

        ChangaPassword_Code_AC code = open(sent);
        assertEquals("短信验证码已发送至 " + PHONE + " 请注意查收", ((TextView) code.findViewById(R.id.text)).getText().toString());
        // The SMS is sent asynchronously, so the wait runs until the server has a code for the
        // phone.
        waitFor("the SMS code", () -> server.smsCode(PHONE) != null);
        type(code, R.id.edit, server.smsCode(PHONE));
        click(code, R.id.button);
        ChangaPassword_Reset_AC reset = open(nextStarted(code));
        type(reset, R.id.one, "newpass99");
        type(reset, R.id.two, "newpass99");
        click(reset, R.id.button);
        waitForToast("密码修改成功");
        // A successful reset finishes the page, and the server holds the new password.
        assertTrue(reset.isFinishing());
        assertEquals("newpass99", server.user(PHONE).get("password").getAsString());

        Logging_AC again = open(Logging_AC.class);
        type(again, R.id.account_edit, PHONE);
        type(again, R.id.password_edit, "newpass99");
        click(again, R.id.go_logging);
        // Signing in with the new password reaches MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordByEmailAsksTheStandInForTheMail() {
        CourseServer server = server();
        ForgetPassword_AC forget = open(ForgetPassword_AC.class);
        type(forget, R.id.edittext, "not an address");
        click(forget, R.id.button);
        // A malformed entry is rejected at once with a toast, without waiting for the server.
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.edittext, "nobody@example.com");
        click(forget, R.id.button);
        waitForToast("该邮箱未注册");
        // The server refuses an unknown address, and the screen stays open.
        assertFalse(forget.isFinishing());

        type(forget, R.id.edittext, EMAIL);
        click(forget, R.id.button);
        waitForToast("已发邮件到您的邮箱，请查收修改。");
        assertTrue(forget.isFinishing());
        // The server records each mail it sends in its data's `mails` array.
        JsonArray mails = server.data().getAsJsonArray("mails");
        assertEquals(1, mails.size());
        assertEquals(EMAIL, mails.get(0).getAsJsonObject().get("to").getAsString());

        // the older twin of this screen does the same
        BackPassword_AC back = open(BackPassword_AC.class);
        type(back, R.id.edit, EMAIL);
        click(back, R.id.button);
        // This screen also finishes after sending, which makes the mail count 2.
        waitFor("the second mail", back::isFinishing);
        assertEquals(2, server.data().getAsJsonArray("mails").size());
    }

    @Test
    public void changeThePasswordWhileSignedIn() {
        CourseServer server = server();
        UserData.setToken("");
        Setting_AC settings = open(Setting_AC.class);
        click(settings, R.id.modify_password);
        // Signed out, the settings entry opens the sign-in page instead.
        assertEquals(Logging_AC.class.getName(), nextStarted(settings).getComponent().getClassName());

        UserData.setToken(server.openSession(PHONE));
        UserData.setPhone(PHONE);
        UserData.setEmail(EMAIL);
        click(settings, R.id.modify_password);
        Intent changing = nextStarted(settings);
        // The same intent is opened twice: this instance for the email path, and a second one
        // later for the phone path.
        ChangaPassword_AC byEmail = open(changing);
        click(byEmail, R.id.more);
        // Switching to the right-hand option shows the stored email as the target.
        click(byEmail, R.id.ragiogroup_right);
        assertEquals(EMAIL, ((TextView) byEmail.findViewById(R.id.number)).getText().toString());
        click(byEmail, R.id.sendcode);
        waitFor("the mail", byEmail::isFinishing);
        assertEquals(EMAIL, server.data().getAsJsonArray("mails").get(0).getAsJsonObject().get("to").getAsString());

        ChangaPassword_AC change = open(changing);
        assertEquals(PHONE, ((TextView) change.findViewById(R.id.number)).getText().toString());
        click(change, R.id.sendcode);
        ChangaPassword_Code_AC code = open(nextStarted(change));
        waitFor("the SMS code", () -> server.smsCode(PHONE) != null);
        String right = server.smsCode(PHONE);
        // Picks a six-digit code that differs from the real one: "111111" if the real code is
        // "000000", else "000000".
        type(code, R.id.edit, right.equals("000000") ? "111111" : "000000");
        click(code, R.id.button);
        waitForToast("验证码错误");
        assertFalse(code.isFinishing());
        type(code, R.id.edit, right);
        click(code, R.id.button);

        // The reset intent is kept so the page can be opened again after the code is spent.
        Intent resetting = nextStarted(code);
        ChangaPassword_Reset_AC reset = open(resetting);
        type(reset, R.id.one, "short");
        type(reset, R.id.two, "short");
        click(reset, R.id.button);
        // "short" has 5 characters, below the 6 that the format requires.
        assertEquals("密码格式:6-18位,区分大小写", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.one, "newpass99");
        type(reset, R.id.two, "newpass98");
        click(reset, R.id.button);
        assertEquals("两次输入密码不一致请重新输入", ShadowToast.getTextOfLatestToast());
        // Neither local rejection sent a change request.
        assertTrue(server.requests(MODIFYPASS).isEmpty());
        type(reset, R.id.two, "newpass99");
        click(reset, R.id.button);
        waitForToast("密码修改成功");
        assertEquals("newpass99", server.user(PHONE).get("password").getAsString());

        // the code is spent: the server refuses a second change, and the page says so
        ChangaPassword_Reset_AC again = open(resetting);
        type(again, R.id.one, "newpass77");
        type(again, R.id.two, "newpass77");
        click(again, R.id.button);
        waitForToast("请先验证手机号");
        assertEquals("newpass99", server.user(PHONE).get("password").getAsString());
    }
}
