/*
 * Holds the version string offered as newest and the current version, copied once from
 * PlayInfo.firVersion when this class is initialized.
 */
package com.valdelix.gpspro.firmware;

import com.valdelix.baselibrary.model.PlayInfo;

public class FirmwareConfig {
    public static final String FIRMWARE_NEW_VERSION = "V3.4.2";

    public static final String FIRMWARE_CURRENT_VERSION = PlayInfo.firVersion;
}
