/*
 * Persistable track sample that LiteOrm's annotations map to the point table. Every field except
 * id is a plain value copied in and out through its accessors. The auto-increment id has no
 * accessor and is filled in by the database when the point is saved.
 */
package com.valdelix.gpspro.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One track sample of a flight, recorded about once a second: position (degrees), distance from
 * home and altitude (m), speeds (m/s), heading and the DroneStateUtils state code.
 */
@Table("point")
public class PointBean {
    /**
     * Set by the database on save; links the point to its record.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /**
     * A float keeps about seven significant digits. Near 180 degrees of longitude the smallest
     * step is 2^-16, about 1.5e-5 degrees, which is roughly 1.7 m at the equator.
     */
    private float longitude;
    /**
     * Latitude stays within 90 degrees, so its step is 2^-17, about 7.6e-6 degrees, or roughly
     * 0.85 m.
     */
    private float latitude;
    /**
     * Distance from home, as opposed to the position above. RecordBean keeps the greatest of these
     * for the whole flight.
     */
    private float distance;
    private float altitude;
    private float horizontalSpeed;
    private float verticalSpeed;
    /**
     * Whole units only; any fraction is dropped before the value is stored here.
     */
    private int angle;
    /**
     * Stored as the raw code; nothing in this class checks it against the known states.
     */
    private int state;

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getHorizontalSpeed() {
        return horizontalSpeed;
    }

    public void setHorizontalSpeed(float horizontalSpeed) {
        this.horizontalSpeed = horizontalSpeed;
    }

    public float getVerticalSpeed() {
        return verticalSpeed;
    }

    public void setVerticalSpeed(float verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
