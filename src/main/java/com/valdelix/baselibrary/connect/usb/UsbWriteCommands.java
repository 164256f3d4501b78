/*
 * Each method is one call to BaseApplication.getInstance().writeUsb with a fixed id. The read and
 * interrupt commands carry an empty array, and the others pass their argument through as the
 * frame's data.
 */
package com.valdelix.baselibrary.connect.usb;

import com.valdelix.baselibrary.base.BaseApplication;

/**
 * Commands for a drone reached through the USB remote controller, each one frame (an id and its data) on the
 * base's USB link; dropped while no remote is attached.
 */
public class UsbWriteCommands {

    /**
     * Frame ids (a numbering of this build's own); the album's are those its answers come back with.
     */
    public static final int UDP = 1, READ_VIDEO = 14, DOWNLOAD_VIDEO = 15, DELETE_MEDIA = 20, INTERRUPT = 21;

    /**
     * cmd goes out unchanged as the data of a frame with id UDP.
     */
    public static void writeUDPCmd(byte[] cmd) {
        BaseApplication.getInstance().writeUsb(UDP, cmd);
    }

    public static void readRemoteVideo() {
        BaseApplication.getInstance().writeUsb(READ_VIDEO, new byte[0]);
    }

    public static void downloadRemoteVideo(byte[] name) {
        BaseApplication.getInstance().writeUsb(DOWNLOAD_VIDEO, name);
    }

    public static void interruptDownload() {
        BaseApplication.getInstance().writeUsb(INTERRUPT, new byte[0]);
    }

    public static void deleteRemoteMedia(byte[] name) {
        BaseApplication.getInstance().writeUsb(DELETE_MEDIA, name);
    }
}
