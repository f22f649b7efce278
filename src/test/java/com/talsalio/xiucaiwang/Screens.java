package com.talsalio.xiucaiwang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talsalio.xiucaiwang.server.CourseServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the stand-in server, waiting for its answers on the main looper, the screens started. */
public final class Screens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** Creates the screen the intent names, as the system would start it; closeAll() ends it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Destroys every screen open() created, so that none stays on the event bus. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended by the screen itself
            }
        }
        opened.clear();
    }

    /** Types into a field: an EditText, or the first EditText inside a custom field. */
    public static void type(Activity activity, int id, String text) {
        editText(activity.findViewById(id)).setText(text);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A finger pulling a list down from its top and letting go (pull to refresh). */
    public static void pullDown(RecyclerView list) {
        list.scrollToPosition(0);
        waitFor("the top of the list", () -> list.findViewHolderForAdapterPosition(1) != null);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * A finger's tap on the middle of a view where the screen shows it: down and up, through the window. The finger
     * comes a moment after the last step, on the frame then drawn (a pager's scroll moves only as frames are drawn).
     */
    public static void tap(View view) {
        View window = view.getRootView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The course server stand-in, back at its seed data; the app points at it. */
    public static CourseServer server() {
        CourseServer server = CourseServer.get();
        server.reset();
        return server;
    }

    /** Runs the main looper (and its timers) until the condition holds; the answers come from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets answers already on their way reach the screens. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity started, after waiting for it. */
    public static Intent nextStarted(Activity activity) {
        waitFor("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
