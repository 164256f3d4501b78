/*
 * Plays a voice prompt for a numeric event tag through SoundPoolUtils, mapping each tag constant
 * to its own raw sound resource. The only shared state is the static currentTag, which holds the
 * tag of the last prompt and is used to drop a repeat of that prompt. release resets currentTag to
 * 0 so that any tag can sound again.
 */
package com.valdelix.gpspro.utils;

import com.valdelix.gpspro.R;

public class SoundTipsUtils {

    /**
     * Tag last passed to play. It is 0 until the first call and after release, and 0 matches none
     * of the constants.
     */
    public static int currentTag;

    public static final int indoor_mode = 1;
    public static final int gps_mode = 2;
    public static final int take_off = 3;
    public static final int go_home = 5;
    public static final int land = 4;
    public static final int low_electricity = 6;
    public static final int geomagnetic_interference = 7;
    public static final int obstacle_enabled = 8;
    public static final int take_off_gps = 9;


    public static void play(int tag) {
        // A repeat is dropped only when it comes straight after the same tag. For example, land,
        // land sounds once, but land, go_home, land sounds three times.
        if (currentTag == tag) {
            return;
        }

        switch (tag) {
            case indoor_mode:   //激活_室内模式
                SoundPoolUtils.play(R.raw.indoor_mode);
                break;
            case gps_mode:      //激活_GPS模式
                SoundPoolUtils.play(R.raw.gps_mode);
                break;
            case take_off:
                SoundPoolUtils.play(R.raw.take_off);
                break;
            case land:
                SoundPoolUtils.play(R.raw.land);
                break;
            case go_home:
                SoundPoolUtils.play(R.raw.go_home);
                break;
            case low_electricity:
                SoundPoolUtils.play(R.raw.low_electricity);
                break;
            case geomagnetic_interference:
                SoundPoolUtils.play(R.raw.geomagnetic_interference);
                break;
            case obstacle_enabled:
                SoundPoolUtils.play(R.raw.obstacle_enabled);
                break;
            case take_off_gps:
                SoundPoolUtils.play(R.raw.take_off_gps);
                break;
        }

        // This is recorded even for a tag that no case handles, so an unknown tag still clears the
        // duplicate guard for the previous one.
        currentTag = tag;
    }



    public static void release(){
        currentTag = 0;
    }
}
