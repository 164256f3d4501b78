package com.valdelix.baselibrary.connect.usb;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

/**
 * Commands for a drone reached through a USB remote controller. This build has no USB link
 * (BaseApplication.isUsbConnection() is false), so each command is logged and dropped.
 */
public class UsbWriteCommands {

    public static void writeUDPCmd(byte[] cmd) {
        drop("writeUDPCmd", cmd);
    }

    public static void readRemoteVideo() {
        drop("readRemoteVideo", null);
    }

    public static void downloadRemoteVideo(byte[] name) {
        drop("downloadRemoteVideo", name);
    }

    public static void interruptDownload() {
        drop("interruptDownload", null);
    }

    public static void deleteRemoteMedia(byte[] name) {
        drop("deleteRemoteMedia", name);
    }

    private static void drop(String command, byte[] data) {
        LogUtils.d("no USB link", command, data == null ? "" : ObjectUtils.bytesToHexString(data));
    }
}
