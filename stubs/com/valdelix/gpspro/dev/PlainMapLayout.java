// Stand-in for the map SDKs (AMap and Google Maps), which can't be had: binds BaseMap's drawing primitives to the
// plain map view that both back-ends draw on.
package com.valdelix.gpspro.dev;

import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;

import com.valdelix.base_map.BaseMap;
import com.valdelix.base_map.LngLat;

import java.util.List;

/**
 * A BaseMap drawn on {@link PlainMapView}.
 */
public class PlainMapLayout extends BaseMap {

    private final PlainMapView mMap;

    public PlainMapLayout(Context context, Location myLocation) {
        super(context, myLocation);
        mMap = new PlainMapView(context);
        mMap.setOnMapClickListener(new PlainMapView.OnMapClickListener() {
            @Override
            public void onMapClick(double longitude, double latitude) {
                PlainMapLayout.this.onMapClick(new LngLat(longitude, latitude));
            }
        });
        if (myLocation != null) mMap.moveCamera(myLocation.getLongitude(), myLocation.getLatitude());
    }

    @Override
    public void init(ViewGroup container) {
        container.addView(mMap, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The plain map has nothing to load: it is ready once its view is attached.
        mMap.post(new Runnable() {
            @Override
            public void run() {
                onMapLoaded();
            }
        });
    }

    @Override
    public void setMapType(int type) {
        mMap.setMapType(type);
    }

    @Override
    protected Object addMarker(LngLat point, int icon, float angle, String title) {
        return mMap.addMarker(point.getLongitude(), point.getLatitude(), icon, angle, title);
    }

    /**
     * The plain map draws lines in their colour only, without the texture.
     */
    @Override
    protected Object addLine(List<LngLat> points, int color, int texture) {
        return mMap.addLine(toArray(points), color);
    }

    @Override
    protected Object addPolygon(List<List<LngLat>> rings, int stroke, int fill) {
        double[][] array = new double[rings.size()][];
        for (int i = 0; i < array.length; i++) array[i] = toArray(rings.get(i));
        return mMap.addPolygon(array, stroke, fill);
    }

    @Override
    protected Object addCircle(LngLat centre, double radius, int stroke, int fill) {
        return mMap.addCircle(centre.getLongitude(), centre.getLatitude(), radius, stroke, fill);
    }

    @Override
    protected void remove(Object overlay) {
        mMap.remove((PlainMapView.Shape) overlay);
    }

    @Override
    protected void moveCamera(LngLat point) {
        mMap.moveCamera(point.getLongitude(), point.getLatitude());
    }

    @Override
    protected void rotateCamera(float bearing) {
        mMap.setBearing(bearing);
    }

    private static double[] toArray(List<LngLat> points) {
        double[] array = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            array[2 * i] = points.get(i).getLongitude();
            array[2 * i + 1] = points.get(i).getLatitude();
        }
        return array;
    }
}
