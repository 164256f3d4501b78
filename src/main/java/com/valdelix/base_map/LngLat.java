/*
 * Holds one map point as a longitude/latitude pair, given longitude first, that never changes
 * after construction, plus one flag that callers set and read.
 */
package com.valdelix.base_map;

/**
 * A point on the map, longitude first. sendSuccess marks a waypoint the drone has acknowledged.
 */
public class LngLat {

    private final double longitude;
    private final double latitude;
    /**
     * False on a new point; only setSendSuccess changes it.
     */
    private boolean sendSuccess;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }
}
