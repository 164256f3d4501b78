/*
 * Carries one decoded flight-state payload, filled by FSDataUtil.convertFlyDataByLS, which writes
 * the three nested groups and then the fields below in byte order. A new instance already holds
 * empty groups, so a reader never finds them null.
 */
package com.valdelix.macrochip.mode;

/**
 * FeiSha flight state, message 29. One byte each: [0] FlyMode, [1] navState, [2] IsMagCalReq,
 * [3] IsMotoUnlock, [4] IsLowVoltage, [5] MagCalState, [6] GpsNum, [7] isLanding, [8] isReturn,
 * [9] isCircleFly, [10] GyroFailed, [11] BarometerFailed, [12] MagFailed, [13] GpsFailed,
 * [14] OptFlowFailed; then little-endian [15..16] HomeDestance (uint16, m), [17..18] Altitude
 * (int16, 0.1 m), [19..20] FlySpeed (uint16, 0.1 m/s), [21..22] VSpeed (int16, 0.1 m/s),
 * [23..24] Volatge (uint16, 0.1 V), [25..28] Lat, [29..32] Lon (int32, 1e-7 degree),
 * [33] VDOP (0.1).
 */
public class FSFlyStateDataInfoByLS {
    public SysStateOneInfo sysStateOneInfo = new SysStateOneInfo();
    public SysStateTwoInfo sysStateTwoInfo = new SysStateTwoInfo();
    public TSysStateInfo tSysStateInfo = new TSysStateInfo();
    /**
     * Read unsigned, so it spans 0 to 65535 m.
     */
    public int HomeDestance;
    /**
     * Signed tenths of a metre: a raw 123 is 12.3 m and a raw -5 is -0.5 m.
     */
    public short Altitude;
    public int FlySpeed;
    public int VSpeed;
    public int Volatge;
    /**
     * Degrees times 10^7: a raw 123456789 is 12.3456789 degrees, and negative values come through
     * signed.
     */
    public int Lat;
    public int Lon;
    public int VDOP;

    public static class SysStateOneInfo {
        public int FlyMode;
        public int navState;
        public int IsMagCalReq;
        public int IsMotoUnlock;
        public int IsLowVoltage;
        public int MagCalState;
    }

    public static class SysStateTwoInfo {
        public int GpsNum;
    }

    public static class TSysStateInfo {
        public int isLanding;
        public int isReturn;
        public int isCircleFly;
        public int GyroFailed;
        public int BarometerFailed;
        public int MagFailed;
        public int GpsFailed;
        public int OptFlowFailed;
    }
}
