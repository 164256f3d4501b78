/*
 * Lists the drone link protocols; NONE means none has been detected or restored.
 */
package com.valdelix.gpspro.drone.core.protocol;

public enum Protocol {
    NONE,
    VISON,
    LAN_GUANG,
    FEI_SHA,
    BI_TE,
    LI_HUANG
}
