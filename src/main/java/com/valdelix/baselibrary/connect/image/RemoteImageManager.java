/*
 * Holds an eagerly created singleton whose only operation accepts a photo packet and logs its size
 * without storing or parsing it.
 */
package com.valdelix.baselibrary.connect.image;

import com.valdelix.baselibrary.utils.LogUtils;

/**
 * Receives the drone's original photos sent over the USB link. This build has no USB link, so
 * nothing arrives here; a packet that does is logged and dropped.
 */
public class RemoteImageManager {

    private static final RemoteImageManager mInstance = new RemoteImageManager();

    public static RemoteImageManager getInstance() {
        return mInstance;
    }

    public void readUsbRemoteImage(byte[] data) {
        // Only the packet's length is logged; the bytes themselves are discarded.
        LogUtils.d("no USB link", "remote image packet", data.length);
    }
}
