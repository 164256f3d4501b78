package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Not a test (surefire's name patterns skip it): starts the app's launcher activity under Robolectric for
 * {@link Start}, prints the visible screen before and after the home screen's connection check, and writes
 * a screenshot to target/screenshots/home.png; or, with the drone stand-in, goes on to the flight screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        try (ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            View root = controller.get().getWindow().getDecorView();
            System.out.println("== Home screen, connection check running");
            dump(root, "");
            // at the real clock's pace, so a drone's answers (-Ddrone) come while the check runs
            for (int i = 0; i < 100; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("== Home screen, after the check");
            dump(root, "");
            screenshot(root, new File("target/screenshots/home.png"));
        }
    }

    /**
     * With the drone stand-in sending Vison frames and video: Home ▸ Play ▸ next, then the flight screen's
     * views and texts, target/screenshots/flight.png and the commands the stand-in received.
     */
    @Test
    public void flight() throws Exception {
        try (DroneRig drone = new DroneRig(); ActivityController<? extends Activity> flight = DroneRig.fromHome()) {
            View root = flight.get().getWindow().getDecorView();
            TextView info = root.findViewById(R.id.tv_info);
            DroneRig.until(() -> info.length() > 0);
            System.out.println("== Flight screen (" + flight.get().getClass().getSimpleName() + "), drone stand-in sending");
            dump(root, "");
            screenshot(root, new File("target/screenshots/flight.png"));
            System.out.println("== What the drone stand-in received (each line once)");
            // LinkedHashSet drops repeated lines but keeps the order in which each first appeared.
            new LinkedHashSet<>(Arrays.asList(drone.printed().split("\n"))).forEach(System.out::println);
        }
    }

    static void screenshot(View root, File out) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    public static void dump(View v, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only clickable views show an enabled or disabled mark.
        String state = v.isClickable() ? (v.isEnabled() ? " [enabled]" : " [disabled]") : "";
        String id = "";
        try {
            // getResourceEntryName throws for an id that has no resource entry, leaving id empty.
            id = v.getId() != View.NO_ID ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException ignored) {
            // an id made at run time has no name
        }
        System.out.println(indent + v.getClass().getSimpleName() + id + text + state);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
