/*
 * Holds one zone read from JSON, with no setters; id, geometry or properties is null when the
 * matching key is absent.
 */
package com.valdelix.base_map.bean;

/**
 * One zone: where it is (geometry) and what it is (properties).
 */
public class FeaturesBean {

    private String id;
    private GeometryBean geometry;
    private PropertiesBean properties;

    public String getId() {
        return id;
    }

    public GeometryBean getGeometry() {
        return geometry;
    }

    public PropertiesBean getProperties() {
        return properties;
    }
}
