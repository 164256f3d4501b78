/*
 * Holds a zone's kind and radius, read from JSON and read-only here. The strings are null when
 * their keys are absent, and the primitive radius reads 0.
 */
package com.valdelix.base_map.bean;

/**
 * A zone's kind ("groundHazard", "airport", "airspace" and a detailed category) and, for a point,
 * its radius in metres.
 */
public class PropertiesBean {

    private String category;
    private String detailedCategory;
    private double radius;

    public String getCategory() {
        return category;
    }

    public String getDetailedCategory() {
        return detailedCategory;
    }

    public double getRadius() {
        return radius;
    }
}
