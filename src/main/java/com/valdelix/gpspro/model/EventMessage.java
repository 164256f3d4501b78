/*
 * Carries an event code and an optional payload between parts of the app. The codes are grouped by
 * hundreds: the 100s cover gimbal and settings results, the 500s cover no-fly-zone and Wi-Fi
 * password events, the 600s cover auxiliary overlay lines, and 700 and the 800s cover feedback and
 * shooting-mode changes.
 */
package com.valdelix.gpspro.model;

public class EventMessage {
    public final static int TYPE_PTZ_ON_OFF           = 100;//云台开关
    public final static int TYPE_PTZ_ACC_CALIBRATION  = 101;//云台角度补偿
    public final static int TYPE_PTZ_STATUS           = 102;//获取云台状态

    public final static int TYPE_SETTING_PARAMS_SUCCESS   = 103;//设置成功

    public final static int TYPE_SETTING_TF_RESOLUTION   = 104;//刷新分辨率

    public final static int TYPE_SETTING_UNIT_CHANGE   = 105;//单位变更

    //无飞行区域提示
    public final static int TYPE_NEED_UPDATE_NO_FLY_ZONE_DATA = 500;
    public final static int TYPE_IN_NO_FLY_ZONE_WARNING = 501;

    public final static int TYPE_NO_FLY_ZONE_DOWNLOAD_SUCCESS = 502;

    public final static int TYPE_SET_WIFI_PASSWORD_SUCCESS = 503;

    public final static int TYPE_AUXILIARY_CROSS = 600;
    public final static int TYPE_AUXILIARY_WELL = 601;
    public final static int TYPE_AUXILIARY_PLUS_SIGN = 602;

    public final static int TYPE_FEEDBACK_CANCEL = 700;
    public final static int TYPE_CHANGE_SHOOT_MODE_RECORD = 800;
    public final static int TYPE_CHANGE_SHOOT_MODE_PHOTO = 801;


    /**
     * Both fields are public and also have getters and setters, so either path may change them.
     */
    public int type;//消息类型
    public Object data;//消息内容

    public EventMessage(int type) {
        this.type = type;
    }

    /**
     * This is the only constructor that sets data, and it accepts only a byte array. Other payload
     * types go through setData, so getData callers must cast to whatever the sender stored.
     */
    public EventMessage(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A byte[] payload prints as its array type and identity hash, not its contents.
        return "EventMessage{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }

}
