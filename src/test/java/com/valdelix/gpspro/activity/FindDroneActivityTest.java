/*
 * Opens FindDroneActivity from the home screen's find-drone button and checks, through MapProbe,
 * the map it draws. The map must show a marker at the drone position the flight screen saved and
 * one at the phone, with the camera on the drone. The camera must turn with the compass, and the
 * phone marker must follow a new location. The saved position goes into SPUtils, and MapProbe sets
 * the phone's location and adds the compass, all before the home screen is built.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dev.MapProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FindDroneActivityTest {

    @Test
    public void findDroneFromHelpShowsStoredDroneAndPhoneAndTurnsWithCompass() {
        // the flight screen stored the drone's last position; the phone is 150 m east of it
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).put("drone_longitude", 116.39f);
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).put("drone_latitude", 39.9f);
        MapProbe.phoneAt(116.39175, 39.9);
        MapProbe.addCompass();
        try (ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            home.get().findViewById(R.id.btn_find_drone).performClick();
            Intent intent = shadowOf(home.get()).getNextStartedActivity();
            try (ActivityController<FindDroneActivity> find = Robolectric.buildActivity(FindDroneActivity.class, intent).setup()) {
                // One second of looper time lets the map draw its markers and move its camera.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                ViewGroup map = find.get().findViewById(R.id.base_map_view);
                double[] drone = {116.39, 39.9, 0};
                assertArrayEquals(drone, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 1e-5);
                assertArrayEquals(new double[]{116.39175, 39.9, 0}, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_my_loaction).get(0), 1e-6);
                // the camera is on the drone
                assertArrayEquals(drone, Arrays.copyOf(MapProbe.camera(map), 3), 1e-5);
                // phone's top to the north: the map turns to 360 - (0 + 90)
                MapProbe.compassNorth();
                assertEquals(270, MapProbe.camera(map)[2], 0);
                // the phone moves: its marker follows
                MapProbe.phoneAt(116.3905, 39.901);
                shadowOf(Looper.getMainLooper()).idle();
                // There is still one phone marker: the existing marker is moved, not a new one
                // added.
                assertEquals(1, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_my_loaction).size());
                assertArrayEquals(new double[]{116.3905, 39.901, 0}, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_my_loaction).get(0), 1e-6);
            }
        }
    }
}
