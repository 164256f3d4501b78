/*
 * Flight record that LiteOrm stores in the record table. The OneToMany mapping on points makes the
 * ORM save and load the PointBean list along with the record, so the list has to be set before the
 * record is saved for its track to be kept. All other fields are plain values filled in by the
 * caller.
 */
package com.valdelix.gpspro.bean;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.util.ArrayList;

/**
 * One recorded flight: start and end (epoch ms), duration (ms), the greatest distance, altitude
 * (m) and speeds (m/s) seen, and its track points, saved and loaded together with it.
 */
@Table("record")
public class RecordBean {
    /**
     * There is no setter, so only the database assigns it. Before the first save getId returns the
     * int default 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private long startTime;
    private long endTime;
    /**
     * Stored on its own, not computed here from endTime and startTime. A caller setting start
     * 1,000 and end 61,000 must also set 60,000 itself; nothing in this class keeps the three
     * consistent.
     */
    private long duration;
    /**
     * Holds the greatest distance from home during the flight, in metres, as the class comment
     * says, not a path length.
     */
    private float mileage;
    private float altitude;
    private float maxHorizontalSpeed;
    private float maxVerticalSpeed;
    /**
     * Where the flight took place; nothing sets it yet, so it stays null.
     */
    private String city;
    /**
     * Null until setPoints is called. A record loaded without its points is therefore
     * indistinguishable here from one that has no points.
     */
    @Mapping(Relation.OneToMany)
    private ArrayList<PointBean> points;

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getMaxHorizontalSpeed() {
        return maxHorizontalSpeed;
    }

    public void setMaxHorizontalSpeed(float maxHorizontalSpeed) {
        this.maxHorizontalSpeed = maxHorizontalSpeed;
    }

    public float getMaxVerticalSpeed() {
        return maxVerticalSpeed;
    }

    public void setMaxVerticalSpeed(float maxVerticalSpeed) {
        this.maxVerticalSpeed = maxVerticalSpeed;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record.
     */
    public ArrayList<PointBean> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<PointBean> points) {
        this.points = points;
    }
}
