/*
 * Flight state codes 0x00 to 0x08, a shared static that holds the current code, and a lookup that
 * turns a code into a Chinese display label.
 */
package com.valdelix.gpspro.dao;

public class DroneStateUtils {

    /**
     * 起飞
     */
    public static final int TAKE_OFF = 0X00;

    /**
     * 降落
     */
    public static final int LANDING = 0X01;

    /**
     * GPS模式
     */
    public static final int MODE_GPS = 0X02;

    /**
     * 非GPS模式
     */
    public static final int MODE_INDOOR = 0X03;

    /**
     * 跟随模式
     */
    public static final int MODE_FOLLOW = 0X04;

    /**
     * 航点飞行
     */
    public static final int MODE_POINT = 0X05;

    /**
     * 环绕飞行
     */
    public static final int MODE_ARROUND = 0X06;

    /**
     * 返航模式
     */
    public static final int MODE_RETURN = 0X07;

    /**
     * 正常飞行
     */
    public static final int MODE_NORMAL = 0X08;

    /**
     * 当前飞机的飞行状态
     */
    public static int CURRENT_STATE = -1;

    /**
     * Overwrites the shared state without any range check. CURRENT_STATE stays at -1 until this is
     * first called.
     */
    public static void setCurrentState(int currentState) {
        CURRENT_STATE = currentState;
    }

    /**
     * Uses the argument, not CURRENT_STATE, and tests it against each constant in turn. For
     * example, 0x08 returns the in-flight label. MODE_GPS (0x02) and MODE_INDOOR (0x03) have no
     * branch of their own, so they, -1 and any other unmatched value fall through to the final
     * else.
     */
    public static String getCurrentState(int currentState) {
        if (currentState == TAKE_OFF) {
            return "起飞";
        } else if (currentState == LANDING) {
            return "降落";
        } else if (currentState == MODE_FOLLOW) {
            return "跟随模式";
        } else if (currentState == MODE_POINT) {
            return "航点模式";
        } else if (currentState == MODE_ARROUND) {
            return "环绕模式";
        } else if (currentState == MODE_RETURN) {
            return "返航模式";
        } else if (currentState == MODE_NORMAL) {
            return "飞行中";
        } else {
            return "正常";
        }
    }
}
