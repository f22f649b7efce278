/*
 * Tests MainActivity's session check and its double back press to leave. A check is sent to CHECK
 * only when a token is set. When a later openSession for the same phone has replaced the token,
 * the next tab switch clears it, checks the account tab and shows a remind dialog; either of its
 * buttons finishes the activity and starts the sign-in screen. Each test builds its own controller
 * and ends it with pause, stop and destroy. The exit test installs a SecurityManager that turns
 * System.exit into an exception.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.settle;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PHONE = "13800000001";
    /**
     * Request path counted to tell whether a session check was sent.
     */
    private static final String CHECK = "/app/account/checklogin/";

    @Test
    public void aSignInElsewhereEndsThisSessionAtTheNextTabSwitch() {
        CourseServer server = server();
        UserData.setToken(server.openSession(PHONE));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first check is sent on start; after settle(), the absence of a dialog shows that the
        // current session passes.
        waitFor("the first check", () -> server.requests(CHECK).size() == 1);
        settle();
        assertNull(main.findViewById(R.id.remind_content));

        // A second session for the same phone leaves the token set above out of date, as a sign-in
        // on another device would.
        server.openSession(PHONE);
        main.findViewById(R.id.main_rb_course).performClick();
        waitFor("the dialog", () -> main.findViewById(R.id.remind_content) != null);
        assertEquals("", UserData.getToken());
        assertTrue(((RadioButton) main.findViewById(R.id.main_rb_number)).isChecked());
        assertEquals("你的账号已在别的设备登陆，请重新登录", ((TextView) main.findViewById(R.id.remind_content)).getText().toString());

        main.findViewById(R.id.right_remind_textview).performClick();
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Logging_AC.class.getName(), login.getComponent().getClassName());
        // The right button passes Type "longin"; the left button in the next test passes no Type
        // extra.
        assertEquals("longin", login.getStringExtra("Type"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theCheckNeedsATokenAndCancelAlsoLeavesForTheSignIn() {
        CourseServer server = server();
        // With an empty token, tab switches still load user data but send no check; settle() lets
        // any late request arrive before the empty count is asserted.
        UserData.setToken("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_rb_course).performClick();
        main.findViewById(R.id.main_rb_number).performClick();
        waitFor("the user data request", () -> !server.requests("/app/account/getuserinfo/").isEmpty());
        settle();
        assertTrue(server.requests(CHECK).isEmpty());

        UserData.setToken(server.openSession(PHONE));
        // The token set just before is replaced at once, so the next tab switch finds it out of
        // date.
        server.openSession(PHONE);
        main.findViewById(R.id.main_rb_mystudy).performClick();
        waitFor("the dialog", () -> main.findViewById(R.id.left_remind_textview) != null);
        main.findViewById(R.id.left_remind_textview).performClick();
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Logging_AC.class.getName(), login.getComponent().getClassName());
        assertFalse(login.hasExtra("Type"));
        controller.pause().stop().destroy();
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws InterruptedException {
        server();
        UserData.setToken("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        String warning = main.getString(R.string.nextEnd);

        // System.exit would end the test JVM: for this test it throws instead
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first press shows the nextEnd toast and leaves the activity running.
            assertFalse(leaves(main));
            assertEquals(warning, ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // 2100 ms is past the two-second window, so the next press counts as a first press
            // again and shows a second toast. The third press comes within the window and exits.
            Thread.sleep(2100);// exit() times the presses with the real clock
            assertFalse(leaves(main));
            assertEquals(2, ShadowToast.shownToastCount());
            assertTrue(leaves(main));
            assertTrue(main.isFinishing());
        } finally {
            // Puts back the previous manager so later tests do not run with the throwing one.
            System.setSecurityManager(before);
        }
        controller.pause().stop().destroy();
    }

    /** Presses back; true when the press called System.exit(0). */
    private static boolean leaves(MainActivity main) {
        try {
            // Only a key-down event is sent for each press.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return false;
        } catch (SecurityException e) {
            // The message ties the exception to exit status 0, as thrown by checkExit above.
            assertEquals("exit 0", e.getMessage());
            return true;
        }
    }
}
