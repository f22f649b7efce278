/*
 * Drives the course page's material tab under Robolectric against a local course server, and
 * checks the preview screen it starts. Before each test a fresh session token is set, and after it
 * every opened screen is closed. material() opens a course, taps a named file row and returns the
 * intent that was started, which open() then launches. A PDF is downloaded into a PDFViewPager
 * while the WebView stays hidden, an office file is loaded in the web viewer by URL, and a member
 * course's file is refused with a toast.
 */
package com.talsalio.xiucaiwang.activity;

import static com.talsalio.xiucaiwang.Screens.click;
import static com.talsalio.xiucaiwang.Screens.closeAll;
import static com.talsalio.xiucaiwang.Screens.nextStarted;
import static com.talsalio.xiucaiwang.Screens.open;
import static com.talsalio.xiucaiwang.Screens.server;
import static com.talsalio.xiucaiwang.Screens.waitFor;
import static com.talsalio.xiucaiwang.Screens.waitForToast;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.find;
import static com.talsalio.xiucaiwang.activity.CoursePageTest.openCourse;
import static com.talsalio.xiucaiwang.activity.SignInTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.server.CourseServer;

import es.voghdev.pdfviewpager.library.PDFViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {

    /**
     * Local server from Screens.server(); its baseUrl builds the expected file URLs and
     * openSession issues the token.
     */
    private CourseServer server;

    /**
     * Runs before each test so every material request carries a token the server accepts.
     */
    @Before
    public void signIn() {
        server = server();
        UserData.setToken(server.openSession(PHONE));
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aCoursePdfShowsItsPages() {
        FilePreview_AC preview = open(material("101", "总账会计入门讲义"));
        // The preview intent carries the full file URL under the extra named COURSEID.
        assertEquals(server.baseUrl() + "/files/course101.pdf", preview.getIntent().getStringExtra("COURSEID"));
        PDFViewPager pages = preview.findViewById(R.id.pdfViewPager);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.filePreview).getVisibility());
        // The pager gets its adapter only once the PDF has arrived, so the count of two pages can
        // be read only after this wait.
        waitFor("the downloaded PDF", () -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        // A bitmap on the first page shows the PDF was rendered, not just fetched.
        ImageView first = (ImageView) pages.getChildAt(0);
        assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
    }

    @Test
    public void anOfficeFileOpensTheWebViewerAndAMemberCoursesMaterialIsRefused() {
        FilePreview_AC preview = open(material("104", "出纳日记账模板"));
        WebView web = preview.findViewById(R.id.filePreview);
        // The file URL is passed through Uri.encode and appended as the viewer's src parameter,
        // and the PDF pager is left without an adapter.
        assertEquals("http://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(server.baseUrl() + "/files/course104.xlsx"),
                shadowOf(web).getLastLoadedUrl());
        assertNull(((PDFViewPager) preview.findViewById(R.id.pdfViewPager)).getAdapter());

        // Course 102's material is refused: the page shows the 没有权限 toast and starts no activity.
        NewCourse_AC course = openCourse("102");
        tapMaterial(course, "凭证与账簿讲义");
        waitForToast("没有权限");
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    /** The preview the course page's material tab starts for this file. */
    private static Intent material(String courseId, String name) {
        // Checks that the tap started FilePreview_AC before handing the intent back for the caller
        // to open.
        NewCourse_AC course = openCourse(courseId);
        tapMaterial(course, name);
        Intent intent = nextStarted(course);
        assertEquals(FilePreview_AC.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void tapMaterial(NewCourse_AC course, String name) {
        // The material rows appear only after the file tab is chosen and the list has loaded,
        // hence the click before the wait.
        click(course, R.id.fileRadio);
        waitFor("the material " + name, () -> find(course, name) != null);
        View row = find(course, name);
        while (row.getId() != R.id.fileItem) row = (View) row.getParent();
        // The size must be digits followed by K, for example "12K".
        assertTrue("a size in K", ((TextView) row.findViewById(R.id.fileSize)).getText().toString().matches("\\d+K"));
        row.performClick();
    }
}
