/*
 * Converts between payload byte arrays and the FS mode classes. convertDeviceInfo and
 * convertFlyDataByLS decode received bytes through Bytes, where missing trailing bytes read as 0.
 * The two encoders each build a fresh 20-byte array that starts zeroed, so any byte they do not
 * write stays 0.
 */
package com.valdelix.macrochip.sdk;

import static com.valdelix.macrochip.sdk.Bytes.put16;
import static com.valdelix.macrochip.sdk.Bytes.put32;
import static com.valdelix.macrochip.sdk.Bytes.s16;
import static com.valdelix.macrochip.sdk.Bytes.s32;
import static com.valdelix.macrochip.sdk.Bytes.u16;
import static com.valdelix.macrochip.sdk.Bytes.u8;

import com.valdelix.macrochip.mode.FSDeviceInfo;
import com.valdelix.macrochip.mode.FSFlyStateDataInfoByLS;
import com.valdelix.macrochip.mode.FSFollowDataInfo;
import com.valdelix.macrochip.mode.FSNavDataInfoByLS;

/**
 * FeiSha payload converters. The byte layouts are given on the mode classes.
 */
public class FSDataUtil {

    public static FSDeviceInfo convertDeviceInfo(byte[] data) {
        FSDeviceInfo info = new FSDeviceInfo();
        // s32 gives a signed int, and masking it into a long keeps it unsigned: bytes FF FF FF FF
        // give 4294967295 rather than -1.
        info.SysId = s32(data, 0) & 0xFFFFFFFFL;
        return info;
    }

    public static FSFlyStateDataInfoByLS convertFlyDataByLS(byte[] data) {
        FSFlyStateDataInfoByLS info = new FSFlyStateDataInfoByLS();
        FSFlyStateDataInfoByLS.SysStateOneInfo one = info.sysStateOneInfo;
        one.FlyMode = u8(data, 0);
        one.navState = u8(data, 1);
        one.IsMagCalReq = u8(data, 2);
        one.IsMotoUnlock = u8(data, 3);
        one.IsLowVoltage = u8(data, 4);
        one.MagCalState = u8(data, 5);
        info.sysStateTwoInfo.GpsNum = u8(data, 6);
        FSFlyStateDataInfoByLS.TSysStateInfo t = info.tSysStateInfo;
        t.isLanding = u8(data, 7);
        t.isReturn = u8(data, 8);
        t.isCircleFly = u8(data, 9);
        t.GyroFailed = u8(data, 10);
        t.BarometerFailed = u8(data, 11);
        t.MagFailed = u8(data, 12);
        t.GpsFailed = u8(data, 13);
        t.OptFlowFailed = u8(data, 14);
        info.HomeDestance = u16(data, 15);
        info.Altitude = s16(data, 17);
        info.FlySpeed = u16(data, 19);
        info.VSpeed = s16(data, 21);
        info.Volatge = u16(data, 23);
        info.Lat = s32(data, 25);
        info.Lon = s32(data, 29);
        info.VDOP = u8(data, 33);
        return info;
    }

    public static byte[] convertPointDataByLS(FSNavDataInfoByLS nav) {
        // Zero-filled, so byte 19 stays 0 after Head fills bytes 17 and 18.
        byte[] b = new byte[20];
        b[0] = (byte) nav.NavType;
        b[1] = (byte) nav.Id;
        // The (int) cast truncates toward zero, and the int is then written low byte first.
        put32(b, 2, (int) nav.Lng);
        put32(b, 6, (int) nav.Lat);
        put16(b, 10, nav.Altitudel);
        put16(b, 12, nav.Speed);
        put16(b, 14, nav.CirDist);
        b[16] = (byte) nav.HoveTime;
        put16(b, 17, nav.Head);
        return b;
    }

    public static byte[] convertFollowData(FSFollowDataInfo follow) {
        // Bytes 16 to 19 are never written and stay 0.
        byte[] b = new byte[20];
        put32(b, 0, follow.Raw_Int_Latitude);
        put32(b, 4, follow.Raw_Int_Longitude);
        // The short is sign-extended, so a negative speed is written in two's complement: -1
        // becomes FF FF.
        put16(b, 8, follow.Raw_Int_Speed);
        put16(b, 10, follow.Raw_Int_Header);
        put16(b, 12, follow.BarAlt);
        b[14] = (byte) follow.RawGpsNum;
        b[15] = (byte) follow.KeyState;
        return b;
    }
}
