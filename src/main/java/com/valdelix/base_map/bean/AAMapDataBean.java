/*
 * Holds one feature collection read from JSON; features stays null when the object has no features
 * key.
 */
package com.valdelix.base_map.bean;

import java.util.List;

/**
 * One feature collection of the no-fly-zone file (a JSON array of these).
 */
public class AAMapDataBean {

    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }
}
