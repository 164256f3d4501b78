/*
 * Integer codes, numbered from 1000 upward and labelled as event-bus codes, for calibration,
 * storage card, language, unit, flow and no-fly-zone download events. Each code must stay distinct
 * from the others so a receiver can tell the events apart by value alone.
 */
package com.valdelix.gpspro.constant;

/**
 * <p>Description: 事件总线 </p>
 */
public class BusConstants {

    /**
     * 电平校准
     */
    public static final int LEVEL_CALIBRATION = 1000;

    /**
     * 打点引导校准
     */
    public static final int GUIDE_CALIBRATION = 1001;

    /**
     * TF卡正常
     */
    public static final int BUS_TF_BEGIN = 1002;

    public static final int TEST_INFO = 1005;

    /**
     * 多国语言切换
     */
    public static final int BUS_SWITCH_LANGAUGE = 1006;

    /**
     * 单位
     */
    public static final int BUS_UNIT = 1007;

    public static final int BUS_FLOW = 1008;
    /**
     * 十字引导校准
     */
    public static final int GUIDE_CROSS = 1009;

    /**
     * 井字引导校准
     */
    public static final int GUIDE_WELL = 1010;

    /**
     * 井字+引导校准
     */
    public static final int GUIDE_PLUS_SIGN = 1011;

    /**
     * 禁飞区下载
     */
    public static final int DOWNLOAD_NO_FLY_ZONE = 1012;

}
