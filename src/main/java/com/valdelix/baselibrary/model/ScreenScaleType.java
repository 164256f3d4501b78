package com.valdelix.baselibrary.model;

/**
 * How the video is fitted to the screen; the value is what is stored in SPUtils.
 */
public enum ScreenScaleType {
    FULL(0),
    CUT_9_TO_16(1),
    CUT_3_TO_4(2),
    CUT_1_TO_1(3);

    private final int value;

    ScreenScaleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives FULL.
     */
    public static ScreenScaleType valueOf(int value) {
        for (ScreenScaleType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return FULL;
    }
}
