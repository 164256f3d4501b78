/*
 * Filled by LGDataUtils.convertGetHyInfo3B for both messages; a BatVal of 1150 means 11.50 V and a
 * GpsQuality of 250 means 2.50.
 */
package com.valdelix.macrochip.mode;

/**
 * HY real-time info, messages 142 and 143, little-endian: [0..1] BatVal (0.01 V), [2..3] Distance,
 * [4..5] GpsQuality (0.01), [6..7] MagInterference (uint16 each), [8] UnlockFlowMode.
 */
public class LGInfo3BHyBean {
    public int BatVal;
    public int Distance;
    public int GpsQuality;
    public int MagInterference;
    public int UnlockFlowMode;
}
