/*
 * Keeps the map's state (waypoints, phone and drone positions, and the handles of their overlays)
 * and turns taps and position updates into calls on abstract drawing primitives. A back-end builds
 * its view in init, reports onMapLoaded and onMapClick, and implements the add, remove and camera
 * methods. Every overlay drawn here is redrawn by removing its old handle first. Waypoints live in
 * two parallel lists that always have the same length and order.
 */
package com.valdelix.base_map;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdelix.base_map.bean.FeaturesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A map with the phone and drone markers, numbered waypoints set by tapping, a home line, a flight
 * track and no-fly zones. What is shown and which taps are accepted is decided here; a back-end
 * only draws on its map through the primitives at the end. Setters chain.
 */
public abstract class BaseMap {

    private static final int HOME_LINE_COLOR = Color.parseColor("#F7C30A");
    private static final int DANGER_STROKE = Color.parseColor("#E53935");
    private static final int DANGER_FILL = Color.parseColor("#40E53935");

    private final Context mContext;
    /**
     * Waypoint icons by index; it must hold at least mPointCount entries, since onMapClick reads
     * the entry at each new index, and with a count of 0 no tap adds a waypoint.
     */
    private int[] mPointRes = new int[0];
    private int mPointCount;
    private int mPlaneIcon;
    private int mMyIcon;
    private boolean hasArea;
    private int mOutAreaText;
    private int mMaxDistance;
    private boolean onlyLook;
    private boolean showInfoWindow;
    private boolean showHomeLine = true;
    private boolean mapReady;
    private float mBearing;

    /**
     * Waypoint positions, index for index with the marker handles in mPointMarkers.
     */
    private final List<LngLat> mLngLats = new ArrayList<>();
    private final List<Object> mPointMarkers = new ArrayList<>();
    private LngLat mMy;
    private LngLat mDrone;
    private Object mMyMarker;
    private Object mDroneMarker;
    private Object mHomeLine;

    /**
     * myLocation, the phone's last known fix, may be null.
     */
    protected BaseMap(Context context, Location myLocation) {
        mContext = context;
        // Without a fix, the phone marker and the home line wait until setMyLocation.
        if (myLocation != null) mMy = new LngLat(myLocation.getLongitude(), myLocation.getLatitude());
    }

    /**
     * Adds the map view to the container, below any view added later.
     */
    public abstract void init(ViewGroup container);

    /**
     * 0 standard, 1 satellite, 2 standard night.
     */
    public abstract void setMapType(int type);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean getMapReady() {
        return mapReady;
    }

    /**
     * Icons for the waypoints, in number order; at most count waypoints can be set.
     */
    public BaseMap setPointRes(int[] pointRes, int count) {
        mPointRes = pointRes;
        mPointCount = count;
        return this;
    }

    public BaseMap setPlaneIcon(int icon) {
        mPlaneIcon = icon;
        return this;
    }

    public BaseMap setMyIcon(int icon) {
        mMyIcon = icon;
        // Drawn here too, so the phone marker appears whichever of the icon and the location is
        // set last.
        drawMy();
        return this;
    }

    /**
     * With an area, a waypoint may lie at most the maximum distance from the drone (or from the
     * phone while the drone's position is unknown).
     */
    public BaseMap setHasArea(boolean hasArea) {
        this.hasArea = hasArea;
        return this;
    }

    public BaseMap setOutAreaText(int textRes) {
        mOutAreaText = textRes;
        return this;
    }

    public BaseMap setMaxDistance(int metres) {
        mMaxDistance = metres;
        return this;
    }

    /**
     * A look-only map ignores taps.
     */
    public BaseMap setOnlyLook(boolean onlyLook) {
        this.onlyLook = onlyLook;
        return this;
    }

    /**
     * Labels the drone marker with its coordinates.
     */
    public BaseMap setShowInfoWindow(boolean showInfoWindow) {
        this.showInfoWindow = showInfoWindow;
        return this;
    }

    /**
     * Applied by a back-end whose map has built-in controls and gestures.
     */
    public BaseMap setUiSettings(MapUiSettings uiSettings) {
        return this;
    }

    /**
     * Applied by a back-end whose map needs GPS positions shifted to its own datum.
     */
    public BaseMap setGoogleLocationConvert(boolean convert) {
        return this;
    }

    public void setShowHomeLine(boolean showHomeLine) {
        this.showHomeLine = showHomeLine;
    }

    public void deleteHomePolyline() {
        remove(mHomeLine);
        mHomeLine = null;
    }

    public void setMyLocation(Location location) {
        // The location must not be null; each call also redraws the home line.
        mMy = new LngLat(location.getLongitude(), location.getLatitude());
        drawMy();
        drawHomeLine();
    }

    /**
     * angle turns the drone icon, in degrees.
     */
    public void setDroneLocation(double longitude, double latitude, float angle) {
        mDrone = new LngLat(longitude, latitude);
        // The drone marker is replaced rather than moved: the old handle goes first, then a new
        // marker is added.
        remove(mDroneMarker);
        // Latitude comes first, to six decimals, for example "22.543100, 113.934500".
        String title = showInfoWindow ? String.format(Locale.ENGLISH, "%.6f, %.6f", latitude, longitude) : null;
        mDroneMarker = addMarker(mDrone, mPlaneIcon, angle, title);
        drawHomeLine();
    }

    public void moveMyLocation() {
        if (mMy != null) moveCamera(mMy);
    }

    /**
     * Centres the map on the drone. False while the map is not ready or the drone's position is
     * unknown.
     */
    public boolean moveDroneLocation() {
        // mapReady turns true only through onMapLoaded.
        if (!mapReady || mDrone == null) return false;
        moveCamera(mDrone);
        return true;
    }

    /**
     * Turns the map so that the top of the screen faces this bearing (degrees).
     */
    public void onRotate(int bearing) {
        mBearing = bearing;
        rotateCamera(bearing);
    }

    public float bearing() {
        return mBearing;
    }

    public List<LngLat> getLngLats() {
        // A copy, so callers can't change the waypoints without their markers.
        return new ArrayList<>(mLngLats);
    }

    public void deleteSingleMarker() {
        if (mLngLats.isEmpty()) return;
        // The last waypoint and its marker share this index, so removing both keeps the lists
        // aligned.
        int last = mLngLats.size() - 1;
        mLngLats.remove(last);
        remove(mPointMarkers.remove(last));
    }

    public void deleteAllMarker() {
        for (Object marker : mPointMarkers) remove(marker);
        mPointMarkers.clear();
        mLngLats.clear();
    }

    /**
     * Draws a flown track with markers at its start and end.
     */
    public void drawMoveTrack(List<LngLat> points, int texture, int color, int startIcon, int endIcon) {
        // points must not be empty; the start and end marker handles aren't kept, so neither of
        // the delete methods removes them.
        addLine(points, color, texture);
        addMarker(points.get(0), startIcon, 0, null);
        addMarker(points.get(points.size() - 1), endIcon, 0, null);
    }

    /**
     * A circle of the zone's radius around its point.
     */
    public void addDangerPoint(FeaturesBean features) {
        addCircle(features.getGeometry().getSingle(), features.getProperties().getRadius(), DANGER_STROKE, DANGER_FILL);
    }

    /**
     * The zone's rings (outline and holes); a polygon whose coordinates could not be read has none.
     */
    public void addDangerPolygon(FeaturesBean features) {
        List<List<LngLat>> rings = features.getGeometry().getMMultiple();
        if (rings != null) addPolygon(rings, DANGER_STROKE, DANGER_FILL);
    }

    /**
     * Called by the back-end once its map has loaded.
     */
    protected void onMapLoaded() {
        mapReady = true;
    }

    /**
     * Called by the back-end for a tap on the map: adds the next numbered waypoint, or refuses one
     * too far away with the out-of-area text.
     */
    protected void onMapClick(LngLat point) {
        // Zero-based number of the waypoint this tap would add; its label is index + 1.
        int index = mLngLats.size();
        if (onlyLook || index >= mPointCount) return;
        if (hasArea) {
            // The drone is measured from when known, the phone otherwise; with neither known,
            // every tap is refused. For example, with a maximum of 500 m, a tap 620 m from the
            // drone shows the text and adds nothing.
            LngLat from = mDrone != null ? mDrone : mMy;
            float[] distance = new float[1];
            if (from != null) {
                // distanceBetween writes the distance in metres into distance[0].
                Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                        point.getLatitude(), point.getLongitude(), distance);
            }
            if (from == null || distance[0] > mMaxDistance) {
                Toast.makeText(mContext, mOutAreaText, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mLngLats.add(point);
        mPointMarkers.add(addMarker(point, mPointRes[index], 0, String.valueOf(index + 1)));
    }

    private void drawMy() {
        // An icon of 0 counts as unset, so nothing is drawn until both icon and position exist.
        if (mMy == null || mMyIcon == 0) return;
        remove(mMyMarker);
        mMyMarker = addMarker(mMy, mMyIcon, 0, null);
    }

    /**
     * The home line joins the phone (home) to the drone.
     */
    private void drawHomeLine() {
        // The old line is always removed first, so turning showHomeLine off hides the line at the
        // next position update.
        deleteHomePolyline();
        if (showHomeLine && mMy != null && mDrone != null) {
            mHomeLine = addLine(Arrays.asList(mMy, mDrone), HOME_LINE_COLOR, 0);
        }
    }

    // Drawing primitives of a back-end. Each add returns a handle for remove; remove(null) is ignored.

    protected abstract Object addMarker(LngLat point, int icon, float angle, String title);

    protected abstract Object addLine(List<LngLat> points, int color, int texture);

    protected abstract Object addPolygon(List<List<LngLat>> rings, int stroke, int fill);

    protected abstract Object addCircle(LngLat centre, double radius, int stroke, int fill);

    protected abstract void remove(Object overlay);

    protected abstract void moveCamera(LngLat point);

    protected abstract void rotateCamera(float bearing);
}
