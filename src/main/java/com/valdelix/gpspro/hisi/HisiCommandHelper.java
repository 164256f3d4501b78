/*
 * Builds binary command packets and sends each one through BaseApplication.writeUDPCmd. Every
 * packet starts with the same four header bytes, then a one-byte command code at index 4, then a
 * payload whose layout depends on the private builder used. Each public method only picks a
 * command code and a builder. The sendMode overloads, sendMode4byte and sendRecordMode also
 * register the packet with SendDataManager, which resends it until a reply with the same code
 * arrives; the other builders send once. Multi-byte integers are big-endian, except in
 * sendSystemTime, which writes little-endian fields.
 */
package com.valdelix.gpspro.hisi;

import android.text.TextUtils;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.LogRecordUtils;

import java.util.Date;

/**
 * hisi 指令
 */
public class HisiCommandHelper {

    /**
     * Only the first three header bytes are matched, and indices 0 to 2 are read without a length
     * check, so the array must hold at least three bytes.
     */
    public static boolean isHisiData(byte[] msg) {
        return (msg[0] == (byte) 0xff && msg[1] == (byte) 0x35 && msg[2] == (byte) 0x19);
    }

    /*******************************hisi公开关键指令********************************************/

    /**
     * 获取sensor
     *
     * @param num 次数
     */
    public static void getSensor(int num) {
        // num appears only in the log line; the request itself is the bare 0x02 code, and
        // HisiDataObserver.build stores the reply as the sensor string.
        LogRecordUtils.addLog("请求Sensor 次数" +num);
        sendMode(0x02);
    }

    /**
     * 获取照片数量
     */
    public static void getFileNumbers(int data) {
        sendMode(0x26, data);
    }

    /**
     * 获取文件列表
     */
    public static void getFileList(int data, int start, int count) {
        // Start and count each go out as a four-byte big-endian integer, unlike the single-byte
        // arguments of the sendMode overloads.
        sendGetFileList(0x27, data, start, count);
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String fileInfo) {
        // Deleting and querying a file share one payload format, the raw bytes of the string after
        // the header, and differ only in the command code.
        sendGetFileInfo(0x29, fileInfo);
    }

    /**
     * 获取文件信息
     */
    public static void getFileInfo(String fileInfo) {
        sendGetFileInfo(0x25, fileInfo);
    }

    /**
     * 白平衡
     */
    public static void setWb(int mode, int temp) {
        // The mode is cut to one byte while the second value keeps all 32 bits; for example, temp
        // 5000 goes out as 00 00 13 88.
        sendMode4byte(0x07, mode, temp);
    }

    /**
     * 白平衡获取
     */
    public static void getWb() {
        sendMode(0x08);
    }

    /**
     * 对比度
     */
    public static void setContrast(int data) {
        sendMode(0x09, data);
    }

    /**
     * 获取对比度
     */
    public static void getContrast() {
        sendMode(0x0A);
    }

    /**
     * 饱和度
     */
    public static void setSaturation(int data) {
        sendMode(0x0B, data);
    }

    /**
     * 获取饱和度
     */
    public static void getSaturation() {
        sendMode(0x0C);
    }

    /**
     * 锐度
     */
    public static void setSharpen(int modes, int values) {
        sendMode4byte(0x0d, modes, values);
    }

    /**
     * 获取锐度
     */
    public static void getSharpen() {
        sendMode(0x0e);
    }

    /**
     * 亮度设置
     */
    public static void setLuma(int data) {
        sendMode(0x0f, data);
    }

    /**
     * 获取亮度
     */
    public static void getLuma() {
        sendMode(0x10);
    }

    /**
     * 数字变焦
     */
    public static void setZoom(int num, int type) {
        // Both arguments are truncated to their low eight bits, so values outside 0 to 255 wrap;
        // for example, 300 is sent as 0x2C.
        sendMode(0x20, num, type);
    }

    /**
     * 数字变焦获取
     */
    public static void getZoom() {
        sendMode(0x21);
    }

    /**
     * 设置拍照模式
     */
    public static void setPhotoMode(int mode, int times) {
        sendMode(0x17, mode, times);
    }

    /**
     * 获取拍照模式
     */
    public static void getPhotoMode() {
        sendMode(0x18);
    }

    /**
     * 设置录像模式
     */
    public static void setRecordMode(int modes, int sizes, int length) {
        sendRecordMode(0x1C, modes, sizes, length);
    }

    /**
     * 录像模式获取
     */
    public static void getRecordMode() {
        sendMode(0x1D);
    }

    /**
     * 单张拍照
     */
    public static void photoSingle(int type) {
        sendMode(0x3D, type);
    }

    /**
     * 连拍命令
     */
    public static void photoMulti(int data) {
        sendMode(0x3E, data);
    }

    /**
     * 拍照指令
     */
    public static void recordPhoto(int time) {
        sendMode(0x24, time);
    }

    /**
     * 视频录制
     */
    public static void record(boolean data) {
        // Starting and stopping recording use two separate command codes with no payload, rather
        // than one code with a flag byte.
        if (data) {
            sendMode(0x22);
        } else {
            sendMode(0x23);
        }
    }

    /**
     * 设置录制分辨率
     */
    public static void recordResolution(int value) {
        sendMode(0x1E, value);
    }

    /**
     * 录制分辨率获取
     */
    public static void getRecordResolution() {
        sendMode(0x1F);
    }

    /**
     * 防抖
     */
    public static void setAntiShake(int data) {
        sendMode(0x2C, data);
    }

    /**
     * 获取防抖
     */
    public static void getAntiShake() {
        sendMode(0x2D);
    }

    /**
     * 格式化SD卡
     */
    public static void formatSD() {
        sendMode(0x11);
    }

    /**
     * 拍照测试用
     */
    public static void testPhoto(int type) {
        sendMode(0xF0, type);
    }

    /**
     * 获取SD卡信息
     */
    public static void getSDInfo() {
        // The bytes match sendMode(0x2E), but they are written inline, so the request is sent once
        // and never registered for resend.
        byte[] msgs = new byte[]{(byte) 0xff, 0x35, 0x19, 0x0a, 0x2e};
        BaseApplication.getInstance().writeUDPCmd(msgs);
    }

    /*******************************hisi私有指令********************************************/

    /**
     * 设置图传信道
     */
    public static void setWifiChannel(int channel) {
        // The channel byte is appended directly and the packet is sent once without resend
        // tracking, while getWifiChannel goes through sendMode and is tracked.
        byte[] msgs = new byte[]{(byte) 0xff, 0x35, 0x19, 0x0a, 0x4b, (byte) channel};
        BaseApplication.getInstance().writeUDPCmd(msgs);
    }

    /**
     * 获取图传信道
     */
    public static void getWifiChannel() {
        sendMode(0x4A);
    }

    /**
     * 组合发送
     */
    private static void sendMode(int type) {
        // Each sendMode overload writes the packet first and then hands the same array to
        // SendDataManager. addMessage replaces its pending list, so only the most recently sent
        // tracked command is retried.
        byte[] msgs = new byte[]{(byte) 0xff, 0x35, 0x19, 0x0a, (byte) type};
        BaseApplication.getInstance().writeUDPCmd(msgs);
        SendDataManager.getInstance().addMessage(msgs, type);
    }

    private static void sendMode(int type, int data) {
        byte[] msgs = new byte[]{(byte) 0xff, 0x35, 0x19, 0x0a, (byte) type, (byte) data};
        BaseApplication.getInstance().writeUDPCmd(msgs);
        SendDataManager.getInstance().addMessage(msgs, type);
    }

    private static void sendMode(int type, int data, int time) {
        byte[] msgs = new byte[]{(byte) 0xff, 0x35, 0x19, 0x0a, (byte) type, (byte) data, (byte) time};
        BaseApplication.getInstance().writeUDPCmd(msgs);
        SendDataManager.getInstance().addMessage(msgs, type);
    }

    private static void sendBitrate(int type, int value) {
        // Nine bytes: the header, the code at index 4, then the value as a big-endian int at
        // indices 5 to 8. The packet is sent once without resend tracking.
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0x35;
        bytes[2] = (byte) 0x19;
        bytes[3] = (byte) 0x0a;
        bytes[4] = (byte) type;
        // The (byte) cast keeps only the low eight bits, so the sign extension that >> applies to
        // the top byte of a negative value does not change the result.
        bytes[bytes.length - 4] = (byte) ((value & 0xff000000) >> 24);
        bytes[bytes.length - 3] = (byte) ((value & 0x00ff0000) >> 16);
        bytes[bytes.length - 2] = (byte) ((value & 0x0000ff00) >> 8);
        bytes[bytes.length - 1] = (byte) ((value & 0x000000ff) >> 0);
        BaseApplication.getInstance().writeUDPCmd(bytes);
    }

    private static void sendMode4byte(int type, int data, int time) {
        // Ten bytes: the header, the code, one data byte at index 5, then the second value
        // big-endian at indices 6 to 9, counted back from the array end.
        byte[] bytes = new byte[10];
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0x35;
        bytes[2] = (byte) 0x19;
        bytes[3] = (byte) 0x0a;
        bytes[4] = (byte) type;
        bytes[5] = (byte) data;
        bytes[bytes.length - 4] = (byte) ((time & 0xff000000) >> 24);
        bytes[bytes.length - 3] = (byte) ((time & 0x00ff0000) >> 16);
        bytes[bytes.length - 2] = (byte) ((time & 0x0000ff00) >> 8);
        bytes[bytes.length - 1] = (byte) ((time & 0x000000ff) >> 0);
        BaseApplication.getInstance().writeUDPCmd(bytes);
        SendDataManager.getInstance().addMessage(bytes, type);
    }

    private static void sendRecordMode(int type, int modes, int sizes, int length) {
        // Eleven bytes: the header, the code, modes at 5, sizes at 6, and length big-endian at 7
        // to 10; for length 300 the tail is 00 00 01 2C.
        byte[] bytes = new byte[11];
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0x35;
        bytes[2] = (byte) 0x19;
        bytes[3] = (byte) 0x0a;
        bytes[4] = (byte) type;
        bytes[5] = (byte) modes;
        bytes[6] = (byte) sizes;
        bytes[bytes.length - 4] = (byte) ((length & 0xff000000) >> 24);
        bytes[bytes.length - 3] = (byte) ((length & 0x00ff0000) >> 16);
        bytes[bytes.length - 2] = (byte) ((length & 0x0000ff00) >> 8);
        bytes[bytes.length - 1] = (byte) ((length & 0x000000ff) >> 0);
        BaseApplication.getInstance().writeUDPCmd(bytes);
        SendDataManager.getInstance().addMessage(bytes, type);
    }

    /**
     * 设置系统时间
     */
    public static void sendSystemTime() {
        // Date's deprecated getters return fields in the device's local time zone, so the time
        // sent is local time, not UTC.
        Date currentTime = new Date();
        int years = currentTime.getYear() + 1900;
        int months = currentTime.getMonth() + 1;//is start from zero
        int days = currentTime.getDate();//is 1-31
        int dayweeks = currentTime.getDay();//is sunday=0
        int hours = currentTime.getHours();//24
        int minutes = currentTime.getMinutes();
        int seconds = currentTime.getSeconds();
        // Seven fields of four bytes each make up the 28-byte payload, in the order year, month,
        // day, weekday, hour, minute, second.
        byte[] times = new byte[28];
        int index = 0;
        // Each field is written least significant byte first, the reverse of the other builders;
        // an hour of 13 becomes 0D 00 00 00.
        times[index++] = (byte) ((years & 0x000000ff) >> 0);
        times[index++] = (byte) ((years & 0x0000ff00) >> 8);
        times[index++] = (byte) ((years & 0x00ff0000) >> 16);
        times[index++] = (byte) ((years & 0xff000000) >> 24);
        times[index++] = (byte) ((months & 0x000000ff) >> 0);
        times[index++] = (byte) ((months & 0x0000ff00) >> 8);
        times[index++] = (byte) ((months & 0x00ff0000) >> 16);
        times[index++] = (byte) ((months & 0xff000000) >> 24);
        times[index++] = (byte) ((days & 0x000000ff) >> 0);
        times[index++] = (byte) ((days & 0x0000ff00) >> 8);
        times[index++] = (byte) ((days & 0x00ff0000) >> 16);
        times[index++] = (byte) ((days & 0xff000000) >> 24);
        times[index++] = (byte) ((dayweeks & 0x000000ff) >> 0);
        times[index++] = (byte) ((dayweeks & 0x0000ff00) >> 8);
        times[index++] = (byte) ((dayweeks & 0x00ff0000) >> 16);
        times[index++] = (byte) ((dayweeks & 0xff000000) >> 24);
        times[index++] = (byte) ((hours & 0x000000ff) >> 0);
        times[index++] = (byte) ((hours & 0x0000ff00) >> 8);
        times[index++] = (byte) ((hours & 0x00ff0000) >> 16);
        times[index++] = (byte) ((hours & 0xff000000) >> 24);
        times[index++] = (byte) ((minutes & 0x000000ff) >> 0);
        times[index++] = (byte) ((minutes & 0x0000ff00) >> 8);
        times[index++] = (byte) ((minutes & 0x00ff0000) >> 16);
        times[index++] = (byte) ((minutes & 0xff000000) >> 24);
        times[index++] = (byte) ((seconds & 0x000000ff) >> 0);
        times[index++] = (byte) ((seconds & 0x0000ff00) >> 8);
        times[index++] = (byte) ((seconds & 0x00ff0000) >> 16);
        times[index++] = (byte) ((seconds & 0xff000000) >> 24);
        // The packet is the five header-and-code bytes plus the 28 time bytes, 33 in all, under
        // code 0x03, and it is sent once without resend tracking.
        byte[] bytes = new byte[5 + times.length];
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0x35;
        bytes[2] = (byte) 0x19;
        bytes[3] = (byte) 0x0a;
        bytes[4] = (byte) 0x03;
        for (int i = 0; i < times.length; i++) {
            bytes[i + 5] = times[i];
        }
        BaseApplication.getInstance().writeUDPCmd(bytes);
    }

    /**
     * 获取文件列表
     */
    private static void sendGetFileList(int mode, int data, int start, int count) {
        // Fourteen bytes: the header, the mode, one data byte, then start at 6 to 9 and count at
        // 10 to 13, both big-endian; start 20 and count 10 give 00 00 00 14 and 00 00 00 0A.
        byte[] bytes = new byte[14];
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0x35;
        bytes[2] = (byte) 0x19;
        bytes[3] = (byte) 0x0a;
        bytes[4] = (byte) mode;
        bytes[5] = (byte) data;
        bytes[6] = (byte) ((start & 0xff000000) >> 24);
        bytes[7] = (byte) ((start & 0x00ff0000) >> 16);
        bytes[8] = (byte) ((start & 0x0000ff00) >> 8);
        bytes[9] = (byte) ((start & 0x000000ff) >> 0);
        bytes[10] = (byte) ((count & 0xff000000) >> 24);
        bytes[11] = (byte) ((count & 0x00ff0000) >> 16);
        bytes[12] = (byte) ((count & 0x0000ff00) >> 8);
        bytes[13] = (byte) ((count & 0x000000ff) >> 0);
        BaseApplication.getInstance().writeUDPCmd(bytes);
    }

    /**
     * 获取文件信息
     */
    private static void sendGetFileInfo(int mode, String fileInfo) {
        // A null or empty string sends nothing, so the caller gets no request and no reply for it.
        if (TextUtils.isEmpty(fileInfo)) {
            return;
        }
        // The string is encoded with the platform default charset and appended with no length
        // field or terminator, so the packet length alone marks where it ends.
        byte[] info = fileInfo.getBytes();
        byte[] bytes = new byte[5 + info.length];
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0x35;
        bytes[2] = (byte) 0x19;
        bytes[3] = (byte) 0x0a;
        bytes[4] = (byte) mode;
        for (int i = 0; i < info.length; i++) {
            bytes[i + 5] = info[i];
        }
        BaseApplication.getInstance().writeUDPCmd(bytes);
    }
}
