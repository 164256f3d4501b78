/*
 * Lists the ways the identified device can be reached; Wi-Fi is the only one, and it is what
 * BaseApplication passes to initDeviceConfig.
 */
package com.valdelix.baselibrary.connect;

/**
 * How the identified camera/Wi-Fi module is reached.
 */
public enum ExternalDevType {
    WIFI
}
