/*
 * Reports whether location is on, counting either the GPS or the network provider as enough.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocUtils {
    /**
     * 判断定位是否开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // False only when both providers are off.
        return gps || network;
    }
}
