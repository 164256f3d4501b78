/*
 * Filled by LGDataUtils.convertGetPlaneHyInfo: readPlane sets the inherited fields, and then bytes
 * 26 to 28 are read.
 */
package com.valdelix.macrochip.mode;

/**
 * HY plane status, message 139: the {@link LGPlaneBean} layout followed by one byte each of
 * [26] GpsFine, [27] Brightness (1 down, 2 up), [28] RcFastMode.
 */
public class LGPlaneHyBean extends LGPlaneBean {
    public int GpsFine;
    public int Brightness;
    public int RcFastMode;
}
