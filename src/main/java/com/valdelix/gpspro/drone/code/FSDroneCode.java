/*
 * SysId values compared against DroneCodeManager's FeiSha code through isFeishaEquals.
 */
package com.valdelix.gpspro.drone.code;

public class FSDroneCode {

    public static long SYSID_HNW = 0x12345678;
    public static long SYSID_LS = 0x12345672;
    public static long SYSID_XX = 0x12345679;
    public static long SYSID_XYS = 0x1234567A;



}
