/*
 * Runs the real VisonActivity with a probed map to check the map screen. MapProbe fixes the
 * phone's location and a compass before setup, and it reads back the camera and the drawn shapes.
 * Drone frames are fed through data(). The steps depend on one another: the map goes full screen
 * first, then the drone's position decides which waypoint taps are accepted, and the deletions act
 * on the points added before them.
 */
package com.valdelix.gpspro.view.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valdelix.base_map.LngLat;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.MapProbe;
import com.valdelix.gpspro.drone.observer.VisonObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    /**
     * NORTH_20M is 20 m north expressed in degrees of latitude, at 111320 m to the degree. EAST_M
     * is one metre east in degrees of longitude at about latitude 39.9, where a degree is roughly
     * 85378 m.
     */
    private static final double LNG = 116.39, LAT = 39.9, NORTH_20M = 20 / 111320.0, EAST_M = 1 / 85378.0;

    @Test
    public void flightMapTypesRecentreCompassAndWaypoints() {
        // Both are set before the activity is built and set up.
        MapProbe.phoneAt(LNG, LAT);
        MapProbe.addCompass();
        try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // the attitude view gives way to the map thumbnail, a tap on it makes the map full screen
            click(a, R.id.angle_view);
            click(a, R.id.view_map_touch);
            View cover = a.findViewById(R.id.map_cover);
            assertEquals(View.VISIBLE, cover.getVisibility());
            MapView map = (MapView) cover.getParent();
            // map type: night
            click(a, R.id.show_type_btn);
            assertEquals(View.VISIBLE, a.findViewById(R.id.type_layout).getVisibility());
            click(a, R.id.standard_night_btn);
            assertEquals(View.GONE, a.findViewById(R.id.type_layout).getVisibility());
            // Index 3 of the camera array is read as the map type; the night choice gives 2.
            assertEquals(2, MapProbe.camera(map)[3], 0);
            // Only the chosen type button keeps a background.
            assertNotNull(a.findViewById(R.id.standard_night_btn).getBackground());
            assertNull(a.findViewById(R.id.standard_btn).getBackground());
            // the drone's GPS frame, heading 30: the drone 1800 m west of the phone, turned by its heading
            double droneLng = LNG - 1800 * EAST_M;
            a.data(VisonObserver.TYPE_HEAD_ANGLE, new byte[]{0, 30});
            // Coordinates go as big-endian ints of degrees times 1e7. droneLng is about
            // 116.368917, which gives 1163689170, still within int range.
            a.data(VisonObserver.TYPE_LOCATION, ByteBuffer.allocate(8).putInt((int) Math.round(droneLng * 1e7))
                    .putInt((int) Math.round(LAT * 1e7)).array());
            // The marker's rotation is minus the heading: -30.
            assertArrayEquals(new double[]{droneLng, LAT, -30},
                    MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 1e-5);
            // recentre on the drone, then on me
            click(a, R.id.show_location_btn);
            click(a, R.id.location_drone_btn);
            assertArrayEquals(new double[]{droneLng, LAT}, Arrays.copyOf(MapProbe.camera(map), 2), 1e-5);
            click(a, R.id.location_my_btn);
            assertArrayEquals(new double[]{LNG, LAT}, Arrays.copyOf(MapProbe.camera(map), 2), 1e-9);
            // 16 taps within 2000 m of the drone: 15 numbered waypoints
            for (int i = 0; i < 16; i++) MapProbe.tap(map, LNG, LAT + i * NORTH_20M);
            List<LngLat> points = map.getLngLats();
            assertEquals(15, points.size());
            assertEquals(LAT + 14 * NORTH_20M, points.get(14).getLatitude(), 1e-6);
            // The fifteenth point is drawn with the marker15 drawable.
            assertEquals(1, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_point_marker15).size());
            // delete the last; a tap 2200 m from the drone is refused with its message
            click(a, R.id.btn_single_point_delete);
            // 400 m east of the phone is 2200 m from the drone, which is beyond 2000 m.
            MapProbe.tap(map, LNG + 400 * EAST_M, LAT);
            assertEquals(a.getString(R.string.not_point), ShadowToast.getTextOfLatestToast());
            assertEquals(14, map.getLngLats().size());
            assertEquals(LAT + 13 * NORTH_20M, map.getLngLats().get(13).getLatitude(), 1e-6);
            // With 14 points left, no point uses marker15 any more.
            assertTrue(MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_point_marker15).isEmpty());
            // delete all
            click(a, R.id.point_delete_btn);
            assertTrue(map.getLngLats().isEmpty());
            assertTrue(MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_point_marker1).isEmpty());
            // compass auto-rotate on: phone's top to the north turns the map to 360 - (0 + 90)
            click(a, R.id.compass_btn);
            MapProbe.compassNorth();
            // Index 2 of the camera array is the bearing.
            assertEquals(270, MapProbe.camera(map)[2], 0);
        }
    }

    /**
     * Idling the main looper runs the work the click posted, so the assertions see its result.
     */
    private static void click(VisonActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
