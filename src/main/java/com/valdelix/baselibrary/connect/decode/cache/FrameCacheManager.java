/*
 * Holds two mutable static settings for the decoded-frame cache, one for the pacing between frames
 * and one for how many frames are held.
 */
package com.valdelix.baselibrary.connect.decode.cache;

/**
 * Settings of the cache of decoded frames that smooths playback: frames are shown one
 * FRAME_INTERVAL_TIME apart, with up to CACHE_FRAME_SIZE frames held back.
 */
public class FrameCacheManager {

    /**
     * Time between shown frames, in microseconds (50000 is 20 fps).
     */
    public static long FRAME_INTERVAL_TIME = 50000L;

    /**
     * Public and mutable, so any code, such as an override of setCacheFrameInfo, can change it at
     * run time.
     */
    public static int CACHE_FRAME_SIZE = 4;
}
