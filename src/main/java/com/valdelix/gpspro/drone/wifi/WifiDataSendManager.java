/*
 * A single shared sender for Wi-Fi module commands, where each method builds a byte frame and
 * writes it through MyApplication's UDP channel. Only getRelayVersion can route through USB, and
 * setWifiPassword is the one command that puts caller data into its frame.
 */
package com.valdelix.gpspro.drone.wifi;

import com.valdelix.baselibrary.connect.usb.UsbWriteCommands;
import com.valdelix.gpspro.app.MyApplication;

/**
 * 飞机数据发送封装
 */

public class WifiDataSendManager {


    public static final int SD_CARD_RESOLUTION_27K = 1;                   //SD卡分辨率
    public static final int SD_CARD_RESOLUTION_4K = 3;                   //SD卡分辨率

    /**
     * Created lazily on the first getInstance call, and the private constructor keeps it the only
     * instance.
     */
    private static WifiDataSendManager mInstance;

    public static WifiDataSendManager getInstance() {
        if (mInstance == null) {
            mInstance = new WifiDataSendManager();
        }
        return mInstance;
    }

    private WifiDataSendManager() {
    }

    /**
     * 流量查询 OR 状态查询
     */
    public void sendFlow(int state) {
        byte[] wifi = {};
        MyApplication.getInstance().writeUDPCmd(wifi);
    }

    /**
     * 读取流量 OR 读取状态
     */
    public void readFlow() {
        byte[] wifi = {};
        MyApplication.getInstance().writeUDPCmd(wifi);
    }

    /**
     * @param value
     * SD卡质量分辨率
     * SD_CARD_RESOLUTION_27K / SD_CARD_RESOLUTION_4K
     */
    public void setSDCardResolution(int value) {
        byte[] resolution = {};
        MyApplication.getInstance().writeUDPCmd(resolution);
    }

    /**
     * 老化流量 OR 定高定向
     */
    public void fixedHackFly() {
        byte[] hack = {};
        MyApplication.getInstance().writeUDPCmd(hack);
    }

    /**
     * 是否支持中继模块
     */
    public void getSupportRelay() {
        byte[] wifi = {};
        MyApplication.getInstance().writeUDPCmd(wifi);
    }

    /**
     * 中继模块版本
     */
    public void getRelayVersion() {
        byte[] wifi = {};
        // A USB link writes the frame through UsbWriteCommands. Otherwise the port comes from the
        // relay.port system property, defaulting to 8086, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (MyApplication.getInstance().isUsbConnection()) {
            UsbWriteCommands.writeUDPCmd(wifi);
        }else {
            MyApplication.getInstance().writeUDPCmd("", Integer.parseInt(System.getProperty("relay.port", "8086")), wifi);
        }
    }

    /**
     * 读取Wi-Fi密码
     */
    public void getWifiPassword() {
        byte[] password = {};
        MyApplication.getInstance().writeUDPCmd(password);
    }

    /**
     * 设置Wi-Fi密码
     *
     * @param password
     */
    public void setWifiPassword(String password) {
        byte[] pass = password.getBytes();
        // The frame is a 5-byte header, whose first three bytes match the isWifiData prefix,
        // followed by the password bytes in the platform default charset; for example, "abc" gives
        // an 8-byte frame. A null password throws before anything is sent.
        byte[] pwd = new byte[pass.length + 5];
        pwd[0] = (byte) 255;
        pwd[1] = (byte) 83;
        pwd[2] = (byte) 84;
        pwd[3] = (byte) 34;
        pwd[4] = (byte) 1;
        System.arraycopy(pass, 0, pwd, 5, pass.length);
        MyApplication.getInstance().writeUDPCmd(pwd);
    }
}
