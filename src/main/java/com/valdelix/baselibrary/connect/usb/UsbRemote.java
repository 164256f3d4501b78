/*
 * write takes a frame id, as in UsbWriteCommands, and the data bytes sent with it.
 */
package com.valdelix.baselibrary.connect.usb;

/**
 * The remote controller on the phone's USB port, as the app's USB link sees it: it takes the frames of
 * UsbWriteCommands and answers through BaseApplication.onUsbReceiveData.
 */
public interface UsbRemote {
    void write(int id, byte[] data);
}
