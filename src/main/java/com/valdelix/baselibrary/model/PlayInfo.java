/*
 * Process-wide static fields, read and written without synchronisation; FunctionHelper also sets
 * screenOrientation and screenScaleType. The predicates test deviceType, and all three return
 * false while it is null.
 */
package com.valdelix.baselibrary.model;

/**
 * What is known about the connected camera/Wi-Fi module and its video stream. BaseApplication
 * fills it when the device first answers; firmwareVer stays null until then.
 */
public class PlayInfo {

    public enum DeviceType {
        VGA2, VGA2_872ET_320_320, VGA2_872AT_640_640,
        HI2K, HI25K, HI4K,
        FH8856_8812cu_4000_1280,
        Mr100_ssv6x5x_4000_2048, Mr100_ssv6x5x_4000_1920, Mr100_ssv6x5x_4000_1280,
        Mr100_ssv6x5x_2048_2048, Mr100_ssv6x5x_1920_1920, Mr100_ssv6x5x_1920_1280,
        Mr100_8801_4000_2048, Mr100_8801_4000_1920, Mr100_8801_4000_1280,
        Mr100_8801_2048_2048, Mr100_8801_1920_1920, Mr100_8801_1920_1280
    }

    public enum DeviceId {
        _872_DOUBLE_CAMERA(72);

        private final int id;

        DeviceId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static String firmwareVer;
    /**
     * Starts as an empty string, unlike firmwareVer.
     */
    public static String firVersion = "";
    public static int chipMaker;
    public static int chipType;
    public static int deviceId;
    public static DeviceType deviceType;
    public static int frameRate;
    public static int frameWidth;
    public static int frameHeight;
    public static String decodeType = "";
    public static DroneEnum droneEnum;
    public static ScreenOrientation screenOrientation = ScreenOrientation.LANDSCAPE;
    public static ScreenScaleType screenScaleType = ScreenScaleType.FULL;

    /**
     * The three HI constants are listed by name, so a new HI type counts only once it is added
     * here.
     */
    public static boolean isHisi() {
        return deviceType == DeviceType.HI2K || deviceType == DeviceType.HI25K || deviceType == DeviceType.HI4K;
    }

    public static boolean isMr100() {
        // Goes by the constant's name prefix, so every Mr100_8801 type also counts here; a new
        // constant is included only if its name starts with Mr100.
        return deviceType != null && deviceType.name().startsWith("Mr100");
    }

    public static boolean isNewMr100() {
        return deviceType != null && deviceType.name().startsWith("Mr100_8801");
    }
}
