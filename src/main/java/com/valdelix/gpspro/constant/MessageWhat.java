/*
 * Integer codes, labelled as message "what" values, that tell gesture-framing, flight-mode,
 * storage card, calibration, connection and other notifications apart. Gesture and cancel codes
 * use 1 to 5, while everything else uses 60000 upward, so the two groups cannot collide. Receivers
 * compare these values with ==, so each number matters only in being distinct from every other
 * code that reaches the same receiver.
 */
package com.valdelix.gpspro.constant;

/**
 * <p>Description: what </p>
 */
public class MessageWhat {

    /**
     * 手势取景恢复默认位置
     */
    public static final int MESSAGE_GESTURE_RESET = 1;

    /**
     * 手势取景拍照
     */
    public static final int MESSAGE_GESTURE_PICTURE = 2;

    /**
     * 手势取景拍视频
     */
    public static final int MESSAGE_GESTURE_VIDEO = 3;

    /**
     * 手势取景开始
     */
    public static final int MESSAGE_GESTURE_START = 4;

    /**
     * 取消飞行
     */
    public static final int MESSAGE_WHAT_CANCEL = 5;

    /**
     * 跟随
     */
    public static final int MESSAGE_WHAT_FOLLOW = 60000;

    /**
     * 环绕
     */
    public static final int MESSAGE_WHAT_AROUND = 60001;

    /**
     * 航点
     */
    public static final int MESSAGE_WHAT_POINT = 60002;

    /**
     * 飞机TF卡
     */
    public static final int NOTIFY_TF_STATE_FORMAT = 60004;

    /**
     * 没有TF卡
     */
    public static final int NOTIFY_TF_STATE_NO = 60005;

    /**
     * TF卡正常
     */
    public static final int NOTIFY_TF_STATE_NORMAL = 60006;

    /**
     * TF卡加载完成，消失
     */
    public static final int NOTIFY_TF_STATE_DISMISS = 60007;

    /**
     * TF卡加载完成
     */
    public static final int NOTIFY_TF_LOADING_DISMISS = 60008;
    /**
     * 格式化完成
     */
    public static final int NOTIFY_TF_FORMAT_SUCCESS = 60009;
    /**
     * 格式化失败
     */
    public static final int NOTIFY_TF_FORMAT_FAIL = 60010;

    /**
     * 水平校准
     */
    public static final int NOTIFY_LEVEL_CALIBRATION = 60011;

    /**
     * 指南针校准
     */
    public static final int NOTIFY_GUIDE_CALIBRATION = 60012;

    /**
     * 拍照动画
     */
    public static final int NOTIFY_PHOTO_ANIM = 60013;

    /**
     * 开启或关闭
     */
    public static final int NOTIFY_WIFI_STATE = 60015;

    /**
     * 录制电子轨迹
     */
    public static final int MESSAGE_WHAT_RECORD_POINT = 60016;

    /**
     * 轨迹拍摄
     */
    public static final int MESSAGE_WHAT_FLOW = 60017;

    /**
     * Carries no description here. Like every value in this class it is only an identifier, and
     * the number has no meaning beyond being distinct.
     */
    public static final int MESSAGE_TF_REQUEST_SIZE = 60018;

    /**
     * Shares the 60000 range with the flight-mode and storage card codes. A new code in this class
     * needs a number no other constant here uses; 60029 follows the largest one,
     * MESSAGE_DRONE_PLACE.
     */
    public static final int MESSAGE_PROGRESS_DISMISS = 60019;

    /**
     * 远点飞行
     */
    public static final int MESSAGE_FAR_FLY = 60020;

    /**
     * 天空模式
     */
    public static final int MESSAGE_SKY_FLY = 60021;

    /**
     * 钻头模式
     */
    public static final int MESSAGE_SPIRAL_FLY = 60022;

    /**
     * 对焦测光
     */
    public static final int MESSAGE_SPORT = 60023;
    /**
     * 清除智能跟随识别框
     */
    public static final int MESSAGE_CLEAN_FOLLOW_RECT = 60024;

    /**
     * 关闭发送控制
     */
    public static final int MESSAGE_CLOSE_SEND_CONTROL = 60025;

    /**
     * 测试避障功能
     */
    public static final int MESSAGE_OBSTACLE_PLAY = 60026;

    /**
     * 飞机连接
     */
    public static final int MESSAGE_DRONE_CONNECT = 60027;

    /**
     * 布防与撤防
     */
    public static final int MESSAGE_DRONE_PLACE = 60028;
}
