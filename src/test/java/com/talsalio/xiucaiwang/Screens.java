package com.talsalio.xiucaiwang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talsalio.xiucaiwang.server.CourseServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, waiting for its answers on the main looper, the screens started. */
public final class Screens {

    private Screens() {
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

    /** The next screen the activity started, after waiting for it. */
    public static Intent nextStarted(Activity activity) {
        waitFor("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
