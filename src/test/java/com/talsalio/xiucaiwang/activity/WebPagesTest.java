/*
 * Drives the two web screens, Advertising_AC and TalsaLioWebView, under Robolectric. It checks the
 * address each WebView loads, the title bar text, and what a share carries. Each test calls
 * server() and stores a token in UserData before the screen is built, because the screens read
 * that token while building the page address. The share check relies on ShadowShareParams, which
 * records every Platform.ShareParams made after the share tap so the test can read back its
 * values.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.server.CourseServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import cn.sharesdk.framework.Platform;

/**
 * Registering the shadow here routes every Platform.ShareParams constructed in these tests through
 * ShadowShareParams' constructor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.ShadowShareParams.class)
public class WebPagesTest {

    /** Keeps every share content the ShareSDK stand-in fills, so the test can read what was shared. */
    @Implements(Platform.ShareParams.class)
    public static class ShadowShareParams {
        /**
         * The list is static, so it keeps entries across tests and activities. The share test
         * clears it just before tapping, so index 0 is the share made by that tap.
         */
        static final List<ShadowShareParams> made = new ArrayList<>();
        /**
         * Robolectric injects the real ShareParams here, which lets the test read the screen's
         * values through toMap().
         */
        @RealObject
        Platform.ShareParams real;

        public ShadowShareParams() {
            made.add(this);
        }
    }

    @Test
    public void aBannerPageShowsItsTitleWithTheSignInAndSharesTheLink() {
        CourseServer server = server();
        // openSession returns a token for this phone number. Storing it in UserData gives the
        // screen the value to put in place of "{token}".
        String token = server.openSession("13800000001");
        UserData.setToken(token);
        String page = server.baseUrl() + "/m/activity/?token=";
        // Type "1" with a COURSEID ending in "{token}". The WebView loads the address with the
        // current token filled in, while the shared titleUrl keeps only the part before the
        // placeholder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Advertising_AC.class)
                .putExtra("Type", "1").putExtra("COURSEID", page + "{token}").putExtra("Title", "秀财说")
                .putExtra("Share", "财税人的学习社区").putExtra("Icon", server.baseUrl() + "/files/img/slide5.png");
        Advertising_AC ad = Robolectric.buildActivity(Advertising_AC.class, intent).setup().get();

        assertEquals("秀财说", ((TextView) ad.findViewById(R.id.head_title_bar)).getText().toString());
        assertEquals(page + token, shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());

        ShadowShareParams.made.clear();
        ad.findViewById(R.id.head_title_share).performClick();
        // Runs pending main-looper work so a share posted by the click has built its ShareParams
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> shared = ShadowShareParams.made.get(0).real.toMap();
        assertEquals("秀财说", shared.get("title"));
        assertEquals("财税人的学习社区", shared.get("text"));
        // Example: the WebView got baseUrl + "/m/activity/?token=" followed by the token, but
        // titleUrl is exactly that prefix, so the shared link holds no token.
        assertEquals("the shared link carries no sign-in", page, shared.get("titleUrl"));
        assertEquals(server.baseUrl() + "/files/img/slide5.png", shared.get("imageUrl"));
    }

    @Test
    public void typeZeroLoadsTheAddressAsGivenAndOtherSchemesGoToTheSystem() {
        server();
        UserData.setToken("abc");
        // Built on GlobalConstants.WEB_URL, not the server's base URL. With Type "0" the address
        // is loaded verbatim, so "{token}" stays in it even though "abc" is set.
        String page = GlobalConstants.WEB_URL + "/activity/?token={token}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Advertising_AC.class)
                .putExtra("Type", "0").putExtra("COURSEID", page);
        Advertising_AC ad = Robolectric.buildActivity(Advertising_AC.class, intent).setup().get();
        WebView webView = ad.findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, ad.findViewById(R.id.head_title_collection).getVisibility());

        // The page's own address returns false, so the WebView loads it itself. A tel: address
        // returns true, and the screen instead starts an ACTION_VIEW intent carrying that Uri.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4008001234"));
        Intent dial = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());
    }

    @Test
    public void theQuestionPagesOpenThroughTheWebSignIn() {
        CourseServer server = server();
        String token = server.openSession("13800000001");
        UserData.setToken(token);
        // Every question page is reached through the web sign-in path with token, os=Android and
        // an os_ver value; the target path follows in "&return=".
        String signIn = server.baseUrl() + "/m/app/login/?token=" + token + "&os=Android&os_ver=";
        // Rows are Type, COURSEID and expected return path. Types 0 and 1 pass a null COURSEID and
        // map to fixed paths. Type 2 strips the WEB_URL prefix: WEB_URL + "/tutor/threadview/42/"
        // ends the URL with "&return=/tutor/threadview/42/".
        String[][] cases = {{"0", null, "/tutor/my/"}, {"1", null, "/tutor/"},
                {"2", GlobalConstants.WEB_URL + "/tutor/threadview/42/", "/tutor/threadview/42/"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalsaLioWebView.class)
                    .putExtra("Type", c[0]).putExtra("COURSEID", c[1]);
            TalsaLioWebView qa = Robolectric.buildActivity(TalsaLioWebView.class, intent).setup().get();
            String url = shadowOf((WebView) qa.findViewById(R.id.webview)).getLastLoadedUrl();
            // The "{" check catches a placeholder left unreplaced. Passing url as the message
            // shows the actual address on failure.
            assertTrue(url, url.startsWith(signIn) && url.endsWith("&return=" + c[2]) && !url.contains("{"));
            assertEquals("问答", ((TextView) qa.findViewById(R.id.head_title_bar)).getText().toString());
        }
    }
}
