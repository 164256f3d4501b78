/*
 * Turns flight events, sensor checks and telemetry values into readable log lines and passes each
 * one to LogRecordUtils.addLog through writeLogContent. Integer constants select the message: 0 to
 * 9 are flight states used by writeState, 10 to 12 are attitude axes used by writeAngleInfo, and
 * 13 to 17 are sensor checks used by writeFaultInfo. A value outside a method's range writes
 * nothing. The other writers format their arguments with String.format and %s, so numbers appear
 * in their plain toString form. CURRENT_MODE and CURRENT_STATE are shared mutable statics that no
 * method here reads or writes.
 */
package com.valdelix.gpspro.logs;

import com.valdelix.baselibrary.utils.LogRecordUtils;

public class LogManager {

    /**
     * Starts at -1, which matches none of the constants below.
     */
    public static int CURRENT_MODE = -1;

    public static int CURRENT_STATE = -1;

    /**
     * Codes 0 to 9 are handled by writeState, and each one prints a banner line through write().
     */
    public static final int TAKE_OFF = 0;

    public static final int LANDING = 1;

    public static final int MODE_GPS = 2;

    public static final int MODE_INDOOR = 3;

    public static final int MODE_FOLLOW = 4;

    public static final int MODE_POINT = 5;

    public static final int MODE_ARROUND = 6;

    public static final int MODE_RETURN = 7;

    public static final int GEOMAGNETIC = 8;

    public static final int LOW_BAT = 9;

    /**
     * Codes 10 to 12 select the axis in writeAngleInfo.
     */
    public static final int ATTITUDEROLL = 10;

    public static final int ATTITUDEPITCH = 11;

    public static final int ATTITUDEYAW = 12;

    /**
     * Codes 13 to 17 select the sensor in writeFaultInfo.
     */
    public static final int INSINITOK = 13;

    public static final int BAROINITOK = 14;

    public static final int MAGINITOK = 15;

    public static final int GPSINITOK = 16;

    public static final int FLOWINITOK = 17;

    public static void writeState(int state) {
        // Any code outside 0 to 9, including the angle and sensor codes, falls to default and logs
        // nothing.
        switch (state) {
            case TAKE_OFF:
                write("飞行器起飞");
                break;
            case LANDING:
                write("飞行器降落");
                break;
            case MODE_GPS:
                write("GPS模式");
                break;
            case MODE_INDOOR:
                write("室内模式");
                break;
            case MODE_FOLLOW:
                write("跟随模式");
                break;
            case MODE_POINT:
                write("航点模式");
                break;
            case MODE_ARROUND:
                write("环绕模式");
                break;
            case MODE_RETURN:
                write("飞机返航");
                break;
            case GEOMAGNETIC:
                write("地磁干扰");
                break;
            case LOW_BAT:
                write("飞机低电");
                break;
            default:
                break;
        }
    }

    /**
     * 飞行器协议
     *
     * @param protocol
     */
    public static void writePlaneProtocol(String protocol) {
        // The protocol string is wrapped in brackets after a fixed label; a null argument prints
        // as the text null.
        writeLogContent(String.format("飞机协议 ===> [%s]", protocol));
    }

    /**
     * 飞行器客户码
     *
     * @param code
     */
    public static void writeLGPlaneCode(String code) {
        writeLogContent(String.format("蓝光/黑飞飞机客户码 ===> [%s]", code));
    }

    /**
     * 立煌飞行器 客户码
     *
     * @param code
     */
    public static void writeLHPlaneCode(String code) {
        writeLogContent(String.format("立煌飞机客户码 ===> [%s]", code));
    }

    /**
     * 伟盛飞行器 客户码
     *
     * @param code
     */
    public static void writeVSPlaneCode(int code, int type) {
        // Both ints are formatted with %s, so they print in decimal; for example, code 12 and type
        // 3 give [12] and [3].
        writeLogContent(String.format("伟盛飞机客户码 ===> [%s],飞机型号 ===> [%s]", code, type));
    }

    /**
     * 飞行器校准
     *
     * @param pitch 水平校准
     * @param roll  地磁校准x
     * @param yaw   地磁校准y
     */
    public static void writeCalibrationInfo(int pitch, int roll, int yaw) {
        writeLogContent(String.format("水平校准 ===> [%s]  地磁X校准 ===> [%s]  地磁Y校准 ===> [%s] ", pitch, roll, yaw));
    }

    /**
     * 飞行器校准
     */
    public static void writeCalibrationInfo(int commad) {
        writeLogContent(String.format("校准命令===> [%s] ", commad));
    }

    /**
     * 飞行器各项信息
     *
     * @param errorType type
     */
    public static void writeFaultInfo(int errorType, int errorCode) {
        // Each sensor code logs one line: errorCode 0 reports the sensor as absent, and any other
        // value, including a negative one, reports it as normal. An errorType outside 13 to 17
        // logs nothing.
        switch (errorType) {
            case INSINITOK:
                switch (errorCode) {
                    case 0:
                        writeLogContent("陀螺仪 ===> " + "无陀螺仪");
                        break;
                    default:
                        writeLogContent("陀螺仪 ===> " + "正常");
                        break;
                }
                break;
            case BAROINITOK:
                switch (errorCode) {
                    case 0:
                        writeLogContent("气压计 ===> " + "无气压计");
                        break;
                    default:
                        writeLogContent("气压计 ===> " + "正常");
                        break;
                }
                break;
            case MAGINITOK:
                switch (errorCode) {
                    case 0:
                        writeLogContent("罗盘 ===> " + "无罗盘");
                        break;
                    default:
                        writeLogContent("罗盘 ===> " + "正常");
                        break;
                }
                break;
            case GPSINITOK:
                switch (errorCode) {
                    case 0:
                        writeLogContent("GPS ===> " + "无GPS");
                        break;
                    default:
                        writeLogContent("GPS ===> " + "正常");
                        break;
                }
                break;
            case FLOWINITOK:
                switch (errorCode) {
                    case 0:
                        writeLogContent("光流 ===> " + "无光流");
                        break;
                    default:
                        writeLogContent("光流 ===> " + "正常");
                        break;
                }
                break;
        }
    }

    /**
     * 飞行器每个角度信息
     *
     * @param type
     * @param angle
     */
    public static void writeAngleInfo(int type, float angle) {
        switch (type) {
            case ATTITUDEROLL:
                // Roll and pitch arrive offset by 180, so 190 is logged as 10.0 and 170 as -10.0;
                // yaw is logged as received.
                writeLogContent("横滚角 ===> " + (angle - 180));
                break;
            case ATTITUDEPITCH:
                writeLogContent("俯仰角 ===> " + (angle - 180));
                break;
            case ATTITUDEYAW:
                writeLogContent("偏航角 ===> " + angle);
                break;
        }
    }

    /**
     * App信息
     *
     * @param msg
     */
    public static void writeAppInfo(String msg) {
        // App messages, like exceptions below, are logged exactly as given, with no label or
        // banner.
        writeLogContent(msg);
    }

    /**
     * 设备信息
     *
     * @param satellite 卫星数
     * @param vol       电量
     */
    public static void writeGPSinfo(int satellite, float vol) {
        writeLogContent(String.format("GPS卫星信号数量:%s ,飞机电池电量:%s ", satellite, vol));
    }

    /**
     * 异常日志
     *
     * @param msg
     */
    public static void writeException(String msg) {
        writeLogContent(msg);
    }

    /**
     * 飞机坐标
     *
     * @param lon
     * @param lat
     * @param angle
     */
    public static void writeLocation(float lon, float lat, int angle) {
        writeLogContent(String.format("飞机坐标[%s , %s]  角度:%s ", lon, lat, angle));
    }

    /**
     * 源飞机距离
     *
     * @param horizontalDistance 水平距离
     * @param verticalDistance   垂直距离
     * @param horizontalSpeed    水平速度
     * @param verticalSpeed      垂直速度
     */
    public static void writeDistanceSource(float horizontalDistance, float verticalDistance, float horizontalSpeed, float verticalSpeed) {
        // Same four values as writeDistance; only the leading label differs, marking them as the
        // source aircraft's figures.
        writeLogContent(String.format("源飞机距离[水平距离 = %s , 垂直距离 = %s , 水平速度 = %s , 垂直速度 = %s] ", horizontalDistance, verticalDistance, horizontalSpeed, verticalSpeed));
    }

    /**
     * 飞机距离
     *
     * @param horizontalDistance 水平距离
     * @param verticalDistance   垂直距离
     * @param horizontalSpeed    水平速度
     * @param verticalSpeed      垂直速度
     */
    public static void writeDistance(float horizontalDistance, float verticalDistance, float horizontalSpeed, float verticalSpeed) {
        writeLogContent(String.format("飞机距离[水平距离 = %s , 垂直距离 = %s , 水平速度 = %s , 垂直速度 = %s] ", horizontalDistance, verticalDistance, horizontalSpeed, verticalSpeed));
    }

    /**
     * 源飞机距离
     *
     * @param tag                功能字
     * @param horizontalDistance 水平距离
     * @param verticalDistance   垂直距离
     * @param horizontalSpeed    水平速度
     * @param verticalSpeed      垂直速度
     */
    public static void writeDistanceSource(String tag, float horizontalDistance, float verticalDistance, float horizontalSpeed, float verticalSpeed) {
        // Tagged overload that puts the tag in brackets before the same four values as the
        // untagged version.
        writeLogContent(String.format("源飞机距离 功能字[%s]，[水平距离 = %s , 垂直距离 = %s , 水平速度 = %s , 垂直速度 = %s] ", tag, horizontalDistance, verticalDistance, horizontalSpeed, verticalSpeed));
    }

    /**
     * 飞机距离
     *
     * @param tag                功能字
     * @param horizontalDistance 水平距离
     * @param verticalDistance   垂直距离
     * @param horizontalSpeed    水平速度
     * @param verticalSpeed      垂直速度
     */
    public static void writeDistance(String tag, float horizontalDistance, float verticalDistance, float horizontalSpeed, float verticalSpeed) {
        writeLogContent(String.format("飞机距离 功能字[%s]，[水平距离 = %s , 垂直距离 = %s , 水平速度 = %s , 垂直速度 = %s] ", tag, horizontalDistance, verticalDistance, horizontalSpeed, verticalSpeed));
    }

    public static void write(String msg) {
        // Wraps the message in runs of dashes so that state banners from writeState stand out from
        // ordinary lines; for example, write("x") logs dashes, then x, then dashes.
        writeLogContent(String.format("---------------------%s---------------------", msg));
    }

    private static void writeLogContent(String msg) {
        // Every line written by this class ends up here, so changing the log destination only
        // needs this method.
        LogRecordUtils.addLog(msg);
    }
}
