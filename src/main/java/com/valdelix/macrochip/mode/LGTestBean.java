/*
 * Sensor test data, decoded field by field in byte order by LGDataUtils.convertGetTestInfo.
 */
package com.valdelix.macrochip.mode;

/**
 * Sensor test data, LanGuang message 141 and FeiSha message 9, little-endian int16 unless noted:
 * [0..5] gyro_x/y/z, [6..11] acc_x/y/z, [12..17] mag_x/y/z, [18..19] baro_alt,
 * [20..21] temperature, [22..23] AttitudePitch, [24..25] AttitudeRoll, [26..27] AttitudeYaw,
 * [28] GpsNum, [29] GpsFine, [30..31] GpsQuality (uint16, 0.01), [32..33] BatVal,
 * [34..35] current1, [36..37] current2 (uint16), [38] InsInitOk, [39] BaroInitOk, [40] MagInitOk,
 * [41] GpsInitOk, [42] FlowInitOk.
 */
public class LGTestBean {
    public int gyro_x;
    public int gyro_y;
    public int gyro_z;
    public int acc_x;
    public int acc_y;
    public int acc_z;
    public int mag_x;
    public int mag_y;
    public int mag_z;
    public int baro_alt;
    public int temperature;
    public int AttitudePitch;
    public int AttitudeRoll;
    /**
     * Signed here, unlike the unsigned yaw of LGPlaneBean: bytes FF FF give -1.
     */
    public int AttitudeYaw;
    /**
     * One byte, so it spans 0 to 255.
     */
    public int GpsNum;
    public int GpsFine;
    /**
     * Hundredths: a raw 250 means 2.50.
     */
    public int GpsQuality;
    public int BatVal;
    public int current1;
    public int current2;
    public int InsInitOk;
    public int BaroInitOk;
    public int MagInitOk;
    public int GpsInitOk;
    public int FlowInitOk;
}
