/*
 * Plane status decoded by LGDataUtils.readPlane, which also fills the DFD and HY subclasses, so
 * the shared 26 bytes are read in one place.
 */
package com.valdelix.macrochip.mode;

/**
 * LanGuang plane status, message 139. One byte each: [0] BatVal (%), [1] GpsNum, [2] FlyMode,
 * [3] GoHomeStatu, [4] Takeoff, [5] AutoLand, [6] modeGps, [7] Armed, [8] LowBat, [9] Photo,
 * [10] Camera, [11] VideoOn, [12] InsCalib, [13] MagXYCalib, [14] MagZCalib, [15] InsInitOk,
 * [16] BaroInitOk, [17] MagInitOk, [18] GpsInitOk, [19] FlowInitOk; then little-endian
 * [20..21] AttitudeRoll and [22..23] AttitudePitch (int16), [24..25] AttitudeYaw (uint16).
 */
public class LGPlaneBean {
    public int BatVal;
    public int GpsNum;
    public int FlyMode;
    public int GoHomeStatu;
    public int Takeoff;
    public int AutoLand;
    public int modeGps;
    public int Armed;
    public int LowBat;
    public int Photo;
    public int Camera;
    public int VideoOn;
    public int InsCalib;
    public int MagXYCalib;
    public int MagZCalib;
    public int InsInitOk;
    public int BaroInitOk;
    public int MagInitOk;
    public int GpsInitOk;
    public int FlowInitOk;
    public int AttitudeRoll;
    public int AttitudePitch;
    /**
     * Read unsigned, while roll and pitch are read signed: bytes FF FF give 65535 here but -1
     * there.
     */
    public int AttitudeYaw;
}
