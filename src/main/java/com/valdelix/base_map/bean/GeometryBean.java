/*
 * Holds a GeoJSON geometry: type and coordinates come from JSON, and the three transient fields
 * hold the converted points that a reader fills in through the setters.
 */
package com.valdelix.base_map.bean;

import com.valdelix.base_map.LngLat;

import java.util.List;

/**
 * A GeoJSON geometry. coordinates is kept as Gson read it (nested lists of numbers); the reader
 * turns it into a single point (Point), a line (LineString) or rings (Polygon).
 */
public class GeometryBean {

    private String type;
    /**
     * Declared as Object because its nesting depth depends on type: a Point has one pair, a
     * LineString a list of pairs, a Polygon a list of rings.
     */
    private Object coordinates;
    /**
     * transient keeps these three out of Gson's reading and writing; each is null until a reader
     * sets it.
     */
    private transient LngLat single;
    private transient List<LngLat> multiple;
    private transient List<List<LngLat>> mMultiple;

    public String getType() {
        return type;
    }

    public Object getCoordinates() {
        return coordinates;
    }

    public LngLat getSingle() {
        return single;
    }

    public void setSingle(LngLat single) {
        this.single = single;
    }

    public void setMultiple(List<LngLat> multiple) {
        this.multiple = multiple;
    }

    public List<List<LngLat>> getMMultiple() {
        return mMultiple;
    }

    public void setMMultiple(List<List<LngLat>> mMultiple) {
        this.mMultiple = mMultiple;
    }
}
