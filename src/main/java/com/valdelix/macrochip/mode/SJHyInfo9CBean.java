/*
 * Filled by LGDataUtils.convertSjGetHyInfo9C. The first eight bytes match the LGInfo3BHyBean
 * layout and the rest differ.
 */
package com.valdelix.macrochip.mode;

/**
 * HY real-time info, message 156, little-endian: [0..1] BatVal (0.01 V), [2..3] Distance,
 * [4..5] GpsQuality (0.01), [6..7] MagInterference (uint16 each), [8] RmoteVol (%), [9] OAWarn,
 * [10..11] OADis (uint16), [12] FarFlySta, [13] SkyFlySta, [14] SpiralSta, [15] SportMode.
 */
public class SJHyInfo9CBean {
    /**
     * Hundredths of a volt: a raw 1150 is 11.50 V.
     */
    public int BatVal;
    public int Distance;
    public int GpsQuality;
    public int MagInterference;
    public int RmoteVol;
    public int OAWarn;
    public int OADis;
    public int FarFlySta;
    public int SkyFlySta;
    public int SpiralSta;
    public int SportMode;
}
