/*
 * Input to FSDataUtil.convertFollowData; each field is cut to its byte width when written, so a
 * RawGpsNum of 300 goes out as 44.
 */
package com.valdelix.macrochip.mode;

/**
 * FeiSha follow target, encoded to 20 bytes, little-endian: [0..3] Raw_Int_Latitude,
 * [4..7] Raw_Int_Longitude (int32, 1e-7 degree), [8..9] Raw_Int_Speed (cm/s), [10..11]
 * Raw_Int_Header, [12..13] BarAlt (int16), [14] RawGpsNum, [15] KeyState, [16..19] 0.
 */
public class FSFollowDataInfo {
    public int RawGpsNum;
    public int KeyState;
    public short Raw_Int_Speed;
    public int BarAlt;
    public int Raw_Int_Header;
    public int Raw_Int_Latitude;
    public int Raw_Int_Longitude;
}
