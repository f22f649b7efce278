/*
 * Drives up to five screens in one Robolectric run. Each hop builds the activity from the current
 * intent, pumps the main looper, prints the decor view tree through dump and renders it through
 * screenshot. The activity that screen started then becomes the next intent.
 */
package com.talsalio.xiucaiwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsalio.xiucaiwang.server.CourseServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app for a person. Surefire skips it by default (its name ends in no test pattern).
 * Run: mvn -q test -Dtest=LaunchApp   [-Dlaunch.activity=com.talsalio.xiucaiwang.activity.MainActivity]
 * Starts the course server stand-in on loopback (which points the app at it), launches the manifest's
 * launcher (or the given screen), follows the screens it starts, prints each view tree and saves
 * target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Called for its startup effect; the returned instance is not kept.
        CourseServer.get();
        Context ctx = RuntimeEnvironment.getApplication();
        String start = System.getProperty("launch.activity");
        Intent intent = start != null && !start.isEmpty()
                ? new Intent().setClassName(ctx, start)
                : ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();

        // The loop ends when a screen starts nothing, since getNextStartedActivity gives null, or
        // after five hops, so screens that open each other in a cycle cannot run forever.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // let the stand-in's answers arrive and the screen's timers run
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            dump(root, "  ");
            File png = new File(dir, cls.getSimpleName() + ".png");
            screenshot(root, png);
            System.out.println("--- screenshot: " + png.getAbsolutePath());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // framework-internal id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Left and top are relative to the parent view, not to the screen.
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void screenshot(View root, File png) throws Exception {
        // Bitmap.createBitmap throws when the width or height is zero, so a root that was never
        // laid out fails here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
