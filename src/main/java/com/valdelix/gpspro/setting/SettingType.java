/*
 * Lists the setting categories that SettingPopup turns into menu entries and pages.
 */
package com.valdelix.gpspro.setting;

public enum SettingType {
    DATA,
    AROUND,
    CALIBRATION,
    FIRMWARE,
    TF,
    TRACK,
    UNIT,
    OTHRE,
    ZONE,
    CONTROL_FIRMWARE;

    private int position;
    private String value;
}
