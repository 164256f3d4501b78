/*
 * Decodes received payloads into the LG, HY and SJ mode beans through the Bytes readers. Those
 * readers return 0 for bytes past the end, so a short payload gives zeroed fields instead of an
 * exception. Each converter builds a new bean. The plane and position messages share the private
 * generic fillers readPlane and readGps, which each variant calls with its own bean type before
 * adding its own fields. No state is kept between calls, and raw values are stored unscaled,
 * leaving units to the caller.
 */
package com.valdelix.macrochip.sdk;

import static com.valdelix.macrochip.sdk.Bytes.s16;
import static com.valdelix.macrochip.sdk.Bytes.s32;
import static com.valdelix.macrochip.sdk.Bytes.u16;
import static com.valdelix.macrochip.sdk.Bytes.u8;

import com.valdelix.macrochip.mode.LGCycleBean;
import com.valdelix.macrochip.mode.LGFlyLineBean;
import com.valdelix.macrochip.mode.LGInfo3BHyBean;
import com.valdelix.macrochip.mode.LGPlaneBean;
import com.valdelix.macrochip.mode.LGPlaneDFDBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean2;
import com.valdelix.macrochip.mode.LGPlaneHyBean;
import com.valdelix.macrochip.mode.LGTestBean;
import com.valdelix.macrochip.mode.SJHyGetSettingBean;
import com.valdelix.macrochip.mode.SJHyInfo9CBean;

/**
 * LanGuang payload converters. The byte layouts are given on the mode classes.
 */
public class LGDataUtils {

    /**
     * A fixed string; nothing in the payloads affects it.
     */
    public static String getVersion() {
        return "1.0";
    }

    /**
     * Reads up to byte 42; a shorter payload leaves the trailing init flags at 0.
     */
    public static LGTestBean convertGetTestInfo(byte[] data) {
        LGTestBean bean = new LGTestBean();
        bean.gyro_x = s16(data, 0);
        bean.gyro_y = s16(data, 2);
        bean.gyro_z = s16(data, 4);
        bean.acc_x = s16(data, 6);
        bean.acc_y = s16(data, 8);
        bean.acc_z = s16(data, 10);
        bean.mag_x = s16(data, 12);
        bean.mag_y = s16(data, 14);
        bean.mag_z = s16(data, 16);
        bean.baro_alt = s16(data, 18);
        bean.temperature = s16(data, 20);
        bean.AttitudePitch = s16(data, 22);
        bean.AttitudeRoll = s16(data, 24);
        // Signed here, while readPlane reads yaw unsigned.
        bean.AttitudeYaw = s16(data, 26);
        bean.GpsNum = u8(data, 28);
        bean.GpsFine = u8(data, 29);
        // Hundredths: a raw 250 is 2.50.
        bean.GpsQuality = u16(data, 30);
        bean.BatVal = u16(data, 32);
        bean.current1 = u16(data, 34);
        bean.current2 = u16(data, 36);
        bean.InsInitOk = u8(data, 38);
        bean.BaroInitOk = u8(data, 39);
        bean.MagInitOk = u8(data, 40);
        bean.GpsInitOk = u8(data, 41);
        bean.FlowInitOk = u8(data, 42);
        return bean;
    }

    public static LGPlaneBean convertGetPlaneInfo(byte[] data) {
        return readPlane(new LGPlaneBean(), data);
    }

    /**
     * Uses the same bytes and reads as convertGetPlaneInfo; only the returned type differs.
     */
    public static LGPlaneDFDBean convertGetPlaneDFDInfo(byte[] data) {
        return readPlane(new LGPlaneDFDBean(), data);
    }

    public static LGPlaneHyBean convertGetPlaneHyInfo(byte[] data) {
        // readPlane fills bytes 0 to 25 and returns the same bean typed as LGPlaneHyBean, so the
        // three extra bytes can be set on it directly.
        LGPlaneHyBean bean = readPlane(new LGPlaneHyBean(), data);
        bean.GpsFine = u8(data, 26);
        bean.Brightness = u8(data, 27);
        bean.RcFastMode = u8(data, 28);
        return bean;
    }

    /**
     * The type parameter lets each variant pass its own subclass and get it back without a cast;
     * the bean is filled in place, not copied.
     */
    private static <T extends LGPlaneBean> T readPlane(T bean, byte[] data) {
        bean.BatVal = u8(data, 0);
        bean.GpsNum = u8(data, 1);
        bean.FlyMode = u8(data, 2);
        bean.GoHomeStatu = u8(data, 3);
        bean.Takeoff = u8(data, 4);
        bean.AutoLand = u8(data, 5);
        bean.modeGps = u8(data, 6);
        bean.Armed = u8(data, 7);
        bean.LowBat = u8(data, 8);
        bean.Photo = u8(data, 9);
        bean.Camera = u8(data, 10);
        bean.VideoOn = u8(data, 11);
        bean.InsCalib = u8(data, 12);
        bean.MagXYCalib = u8(data, 13);
        bean.MagZCalib = u8(data, 14);
        bean.InsInitOk = u8(data, 15);
        bean.BaroInitOk = u8(data, 16);
        bean.MagInitOk = u8(data, 17);
        bean.GpsInitOk = u8(data, 18);
        bean.FlowInitOk = u8(data, 19);
        bean.AttitudeRoll = s16(data, 20);
        bean.AttitudePitch = s16(data, 22);
        // Unsigned, unlike roll and pitch: bytes FF FF give 65535 here but -1 for roll.
        bean.AttitudeYaw = u16(data, 24);
        return bean;
    }

    public static LGPlaneGpsBean convertGetPlaneGpsInfo(byte[] data) {
        return readGps(new LGPlaneGpsBean(), data);
    }

    /**
     * Uses the same reads as convertGetPlaneGpsInfo; the caller tells the two apart by type,
     * because their Altitude bytes carry different offsets.
     */
    public static LGPlaneGpsBean2 convertGetPlaneGpsInfo2(byte[] data) {
        return readGps(new LGPlaneGpsBean2(), data);
    }

    private static <T extends LGPlaneGpsBean> T readGps(T bean, byte[] data) {
        bean.AirplaneLat = s32(data, 0);
        bean.AirplaneLon = s32(data, 4);
        bean.Distance = u16(data, 8);
        // Stored as read; neither converter removes an altitude offset.
        bean.Altitude = s16(data, 10);
        bean.Velocity = s16(data, 12);
        bean.Speed = u16(data, 14);
        return bean;
    }

    public static LGFlyLineBean convertGetFlyLine(byte[] data) {
        LGFlyLineBean bean = new LGFlyLineBean();
        bean.PointNum = u8(data, 0);
        return bean;
    }

    public static LGCycleBean convertGetCycle(byte[] data) {
        LGCycleBean bean = new LGCycleBean();
        bean.ReceiveOk = u8(data, 0);
        return bean;
    }

    /**
     * Settings echo of message 138, after the 8-byte customer code.
     */
    public static SJHyGetSettingBean convertGetSetInfo(byte[] data) {
        SJHyGetSettingBean bean = new SJHyGetSettingBean();
        // Starts at byte 8 to skip the customer code. Gohomehigh is not in this message and keeps
        // its default 0.
        bean.Maxhigh = u16(data, 8);
        bean.Maxdistance = u16(data, 10);
        return bean;
    }

    public static SJHyGetSettingBean convertSjHyGetSetInfo(byte[] data) {
        SJHyGetSettingBean bean = new SJHyGetSettingBean();
        bean.Maxhigh = u16(data, 0);
        bean.Maxdistance = u16(data, 2);
        bean.Gohomehigh = u16(data, 4);
        return bean;
    }

    /**
     * Message 142 shares the layout of 143.
     */
    public static LGInfo3BHyBean convertGetHyInfo3(byte[] data) {
        // Both message types decode the same way, so this only forwards.
        return convertGetHyInfo3B(data);
    }

    public static LGInfo3BHyBean convertGetHyInfo3B(byte[] data) {
        LGInfo3BHyBean bean = new LGInfo3BHyBean();
        bean.BatVal = u16(data, 0);
        bean.Distance = u16(data, 2);
        bean.GpsQuality = u16(data, 4);
        bean.MagInterference = u16(data, 6);
        bean.UnlockFlowMode = u8(data, 8);
        return bean;
    }

    public static SJHyInfo9CBean convertSjGetHyInfo9C(byte[] data) {
        SJHyInfo9CBean bean = new SJHyInfo9CBean();
        bean.BatVal = u16(data, 0);
        bean.Distance = u16(data, 2);
        bean.GpsQuality = u16(data, 4);
        bean.MagInterference = u16(data, 6);
        // From byte 8 on, the layout departs from convertGetHyInfo3B: a volume byte sits here
        // where that message has UnlockFlowMode, and more fields follow.
        bean.RmoteVol = u8(data, 8);
        bean.OAWarn = u8(data, 9);
        bean.OADis = u16(data, 10);
        bean.FarFlySta = u8(data, 12);
        bean.SkyFlySta = u8(data, 13);
        bean.SpiralSta = u8(data, 14);
        bean.SportMode = u8(data, 15);
        return bean;
    }
}
