/*
 * Holds the system id read by FSDataUtil.convertDeviceInfo; a long keeps the 32-bit value
 * unsigned.
 */
package com.valdelix.macrochip.mode;

/**
 * FeiSha device info, message 13: [0..3] SysId (uint32, little-endian).
 */
public class FSDeviceInfo {
    public long SysId;
}
