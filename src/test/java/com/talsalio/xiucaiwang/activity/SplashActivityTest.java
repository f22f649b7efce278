/*
 * Starts SplashActivity under Robolectric against CourseServer and checks where it leads: to
 * Navigation_AC on a first start, to MainActivity when UserData holds a token, and to an update
 * dialog when the server's Android version is raised to 2. Along the way it checks the service
 * contacts the splash stores in UserData, the member report sent with the token, and that the
 * update download writes the package file and then starts an install intent. Navigation_AC is
 * built from the intent the splash started, to check where its register and login buttons lead.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;
import com.talsalio.xiucaiwang.tool.SDCardUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartStoresTheContactsAndOffersRegisterOrLogin() {
        CourseServer server = server();
        // setup() takes the activity through create, start and resume, so the splash begins its
        // work at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextStarted(splash);
        assertEquals(Navigation_AC.class.getName(), next.getComponent().getClassName());
        // The contacts arrive after the next screen is started; all three are read only once the
        // URL is no longer empty.
        waitFor("the contacts", () -> !"".equals(UserData.getServiceURL()));
        assertEquals("400-800-1234", UserData.getServicePhone());
        assertEquals("800012345", UserData.getServiceQQ());
        // The service URL is the server's base URL plus "/m/vip/".
        assertEquals(server.baseUrl() + "/m/vip/", UserData.getServiceURL());
        // The version request identifies the platform with os "Android".
        assertEquals("Android", server.requests("/app/getversion/").get(0).param("os"));

        // Built from the splash's own intent, as the app would start it.
        Navigation_AC navigation = Robolectric.buildActivity(Navigation_AC.class, next).setup().get();
        navigation.findViewById(R.id.navigation_register).performClick();
        Intent register = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Register_AC.class.getName(), register.getComponent().getClassName());
        assertEquals("register", register.getStringExtra("Type"));
        assertTrue(navigation.isFinishing());

        // A fresh instance is needed because the first one finished after its click.
        navigation = Robolectric.buildActivity(Navigation_AC.class, next).setup().get();
        navigation.findViewById(R.id.navigation_loging).performClick();
        Intent login = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Logging_AC.class.getName(), login.getComponent().getClassName());
        assertEquals("longin", login.getStringExtra("Type"));
    }

    @Test
    public void startWithATokenReportsTheMemberAndOpensTheMainScreen() {
        CourseServer server = server();
        // With an open session's token in UserData, the splash treats the user as signed in.
        String token = server.openSession("13800000001");
        UserData.setToken(token);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The member report may arrive after MainActivity is started, so the test waits for it.
        waitFor("the member report", () -> !server.requests("/app/common/requestMember/").isEmpty());
        assertEquals(token, server.requests("/app/common/requestMember/").get(0).param("token"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() {
        CourseServer server = server();
        // Raising the server's Android version to 2 is what brings up the update dialog in this
        // test and the next.
        server.data().getAsJsonObject("version").getAsJsonObject("Android").addProperty("version", 2);
        // Granted so the download can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor("the update dialog", () -> splash.findViewById(R.id.update_webview) != null);
        WebView summary = splash.findViewById(R.id.update_webview);
        assertTrue(shadowOf(summary).getLastLoadDataWithBaseURL().data.contains("新增直播课程预约"));
        // While the dialog shows, no other screen has been started.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // The package file goes to the first available storage; deleting it first makes the length
        // check see only this download.
        File apk = new File(SDCardUtils.listAvaliableStorage(splash).get(0), "xiucaiwang.apk");
        apk.delete();
        splash.findViewById(R.id.update_update).performClick();
        // The splash finishes once the download has completed.
        waitFor("the download", splash::isFinishing);
        // The whole 204800-byte file is written and the progress bar ends at 100.
        assertEquals(204800, apk.length());
        ProgressBar bar = splash.findViewById(R.id.bar_updatadownload_progressBar);
        assertEquals(100, bar.getProgress());
        // After the download the package is offered for install through an ACTION_VIEW intent with
        // the package-archive MIME type.
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void nextOnTheUpdateDialogGoesOnToRegisterOrLogin() {
        CourseServer server = server();
        server.data().getAsJsonObject("version").getAsJsonObject("Android").addProperty("version", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Waiting on update_next ensures the dialog's buttons exist before one is clicked.
        waitFor("the update dialog", () -> splash.findViewById(R.id.update_next) != null);
        View next = splash.findViewById(R.id.update_next);
        next.performClick();
        // Choosing next skips the update and, with no token set, goes on as on a first start.
        assertEquals(Navigation_AC.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
