/*
 * Result codes for setting operations, running from 0 for failure up to 8, plus one mutable static
 * that holds a factory identification value at runtime.
 */
package com.valdelix.gpspro.constant;

public class StatusConstants {

    public static final int SETTING_STATUS_FAIL = 0;
    public static final int SETTING_SAVE_DATA_SUCCESS = 1;
    public static final int SETTING_LH_SAVE_DATA_SUCCESS = 3;
    public static final int SETTING_LG_SAVE_DATA_SUCCESS = 4;
    public static final int SETTING_TF_EXIT = 5;
    public static final int SETTING_BT_SAVE_DATA_SUCCESS = 6;
    public static final int SETTING_PREVIEW_MODE_ENABLED = 7;
    public static final int SETTING_SD_CARD_RESOLUTION = 8;

    /**
     * Unlike the constants above, this field is not final, so any code may assign it and every
     * reader sees the latest value. It is 0 until assigned.
     */
    public static int FACTORY_IDENTIFICATION;
}
