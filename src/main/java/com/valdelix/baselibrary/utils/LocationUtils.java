package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The phone's position from the system LocationManager. Without the location permission there is no
 * fix and no update.
 */
public class LocationUtils {

    private final LocationManager mLocationManager;

    public LocationUtils(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last fix of the enabled providers, or null.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            LogUtils.e(e);
        }
        return best;
    }

    /**
     * Fixes from the GPS and network providers, at most every second, on the main thread.
     */
    public void setLocationListener(LocationListener listener) {
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    mLocationManager.requestLocationUpdates(provider, 1000, 1, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            LogUtils.e(e);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        mLocationManager.removeUpdates(listener);
    }
}
