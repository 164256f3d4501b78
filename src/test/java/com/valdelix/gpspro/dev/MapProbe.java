/*
 * Reads and drives the plain map view that a BaseMapView holds as its first child, and fakes the
 * phone's location and compass through Robolectric shadows. shapes, rings and camera read
 * PlainMapView's fields directly. tap turns longitude and latitude into view pixels with that
 * view's own toScreen and sends a down and an up there. addCompass must come before the screen
 * registers its sensor listener, and compassNorth after it.
 */
package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the map layer: what a BaseMapView's back-end has drawn on its plain stand-in map, taps on it,
 * and the phone's GPS fix and compass.
 */
public final class MapProbe {
    /**
     * Kind codes taken from PlainMapView, so tests can pass them to shapes and rings without
     * naming that class.
     */
    public static final int MARKER = PlainMapView.MARKER, LINE = PlainMapView.LINE,
            POLYGON = PlainMapView.POLYGON, CIRCLE = PlainMapView.CIRCLE;

    private MapProbe() {
    }

    private static PlainMapView plain(ViewGroup map) {
        // The container must already hold its plain view at index 0, or the cast throws.
        return (PlainMapView) map.getChildAt(0);
    }

    /** Each shape of this kind (a marker only with this icon) as {longitude, latitude, angle or radius}. */
    public static List<double[]> shapes(ViewGroup map, int kind, int icon) {
        List<double[]> found = new ArrayList<>();
        for (PlainMapView.Shape s : plain(map).mShapes) {
            // The icon is compared only for markers; shapes of other kinds match whatever their
            // icon.
            if (s.kind == kind && (kind != MARKER || s.icon == icon)) {
                // The first point of the first ring gives the position; the third value is the
                // marker's angle, and for other kinds the radius.
                found.add(new double[]{s.rings[0][0], s.rings[0][1], kind == MARKER ? s.angle : s.radius});
            }
        }
        return found;
    }

    /** The first ring of each line or polygon, as longitude/latitude pairs. */
    public static List<double[]> rings(ViewGroup map, int kind) {
        List<double[]> found = new ArrayList<>();
        for (PlainMapView.Shape s : plain(map).mShapes) {
            // The array itself is added, not a copy, so changes to it show in the shape.
            if (s.kind == kind) found.add(s.rings[0]);
        }
        return found;
    }

    /** {centre longitude, centre latitude, bearing, map type}. */
    public static double[] camera(ViewGroup map) {
        PlainMapView p = plain(map);
        // mType is widened to double to fit the same array.
        return new double[]{p.mLongitude, p.mLatitude, p.mBearing, p.mType};
    }

    /** A finger's tap on the map at this place. */
    public static void tap(ViewGroup map, double longitude, double latitude) {
        PlainMapView p = plain(map);
        float[] xy = p.toScreen(longitude, latitude);
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // The up lands 50 ms after the down at the same point with no move between them, so the
        // view gets a tap rather than a drag.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
    }

    /** Grants the location permission and gives the phone a GPS fix here (the last known one; listeners hear it). */
    public static void phoneAt(double longitude, double latitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        // Stamped with the current wall time, so the fix is recent.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        // GPS is enabled before the location is simulated, so the provider counts as on when the
        // app asks for it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The phone's compass (a rotation-vector sensor); call before the screen starts. */
    public static void addCompass() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    /** The phone lies flat with its top to the north. */
    public static void compassNorth() {
        Sensor sensor = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)
                .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The rotation vector's x, y and z parts are 0 and its scalar part 1: no rotation from the
        // world frame, whose y axis points north and whose z axis points up.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 0, 1})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private static org.robolectric.shadows.ShadowSensorManager sensors() {
        // Each call fetches the shadow of the application's one SensorManager, so sensors added
        // here are the ones sent to listeners.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    }
}
