/*
 * Stores a drone position in preferences and gives the phone a GPS fix 0.0015° east and 0.0015°
 * south of it. It then builds the find-drone screen, runs one second of looper time and draws the
 * window into a PNG. The method runs only when it is selected by name.
 */
package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.activity.FindDroneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Not a test (surefire's name patterns skip it): "mvn -q -o test -Dtest=FindDroneShot" writes
 * target/screenshots/find_drone.png, Find drone with a stored drone position and the phone 200 m south-east of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindDroneShot {
    @Test
    public void shot() throws Exception {
        // Written before the activity is built, so the screen finds the position when it starts;
        // the values are stored as floats.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).put("drone_longitude", 116.39f);
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).put("drone_latitude", 39.9f);
        MapProbe.phoneAt(116.3915, 39.8985);
        try (ActivityController<FindDroneActivity> find = Robolectric.buildActivity(FindDroneActivity.class).setup()) {
            // One second of looper time lets work that the screen posts at start run before the
            // window is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LaunchApp.screenshot(find.get().getWindow().getDecorView(), new File("target/screenshots/find_drone.png"));
        }
    }
}
