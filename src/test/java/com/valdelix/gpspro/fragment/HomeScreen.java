/*
 * Test helpers that drive the launcher through Robolectric. start builds and shows
 * WelcomeActivity, then runs the looper past the drone check. tap clicks a view and drains pending
 * main-looper work. next turns the last Intent an activity started into a created, shown activity
 * of the expected class.
 */
package com.valdelix.gpspro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valdelix.gpspro.activity.WelcomeActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Test helper: the home screen as the user gets it, its taps, and the screens they start.
 */
public final class HomeScreen {

    /** Starts the launcher and lets the drone check end (no drone answers: it times out). */
    public static WelcomeActivity start() {
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Six seconds of looper time passes the check's 10 x 500 ms timeout, so the check has
        // ended before callers tap anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return home;
    }

    /** Taps the view, then runs the main looper (where ButterKnife allows the next tap). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that `from` started last, which must be a `type`, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the recorded Intent off the list. If nothing was started it
        // returns null, and the next line then fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
