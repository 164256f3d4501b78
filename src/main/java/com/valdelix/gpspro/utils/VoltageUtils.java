/*
 * Maps a battery voltage to a level from 0 to 4, using one threshold set in each method. Each
 * lower bound is exclusive, and NaN falls through to 0.
 */
package com.valdelix.gpspro.utils;

public class VoltageUtils {

    public static int getControlLevel(float voltage) {
        int level = 0;
        // Thresholds step by 0.1 V: 4.1 gives 4, 3.95 gives 3, 3.85 gives 2, 3.75 gives 1, and 3.7
        // or less gives 0. The float is compared against double literals, so 3.9f, which is
        // slightly above 3.9, gives 3.
        if (voltage > 4) {
            level = 4;
        } else if (voltage <= 4 && voltage > 3.9) {
            level = 3;
        } else if (voltage <= 3.9 && voltage > 3.8) {
            level = 2;
        } else if (voltage <= 3.8 && voltage > 3.7) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    public static int getPlaneLevel(float voltage) {
        int level = 0;
        // Thresholds are 8.2, 7.8, 7.3 and 7.0 V. For example, 8.0 gives 3, 7.5 gives 2, and 7.1
        // gives 1.
        if (voltage > 8.2) {
            level = 4;
        } else if (voltage <= 8.2 && voltage > 7.8) {
            level = 3;
        } else if (voltage <= 7.8 && voltage > 7.3) {
            level = 2;
        } else if (voltage <= 7.3 && voltage > 7.0) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }
}
