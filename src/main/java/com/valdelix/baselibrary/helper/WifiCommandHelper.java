/*
 * Each check tests the minimum length before indexing, so shorter arrays give false, and then
 * compares the first three bytes; 0xff is cast to byte because Java bytes are signed.
 */
package com.valdelix.baselibrary.helper;

/**
 * Recognises the frames the camera/Wi-Fi module sends.
 */
public class WifiCommandHelper {

    /**
     * Wi-Fi module reply: ff 53 54 CMD SUB VALUE...
     */
    public static boolean checkFF5354(byte[] data) {
        return data.length >= 6 && data[0] == (byte) 0xff && data[1] == 0x53 && data[2] == 0x54;
    }

    /**
     * Hisi camera reply: ff 35 19 xx CMD...
     */
    public static boolean checkFF3519(byte[] data) {
        return data.length >= 5 && data[0] == (byte) 0xff && data[1] == 0x35 && data[2] == 0x19;
    }

    /**
     * Auto-tracking frames: their header is not known to this build, so no frame is taken for one.
     */
    public static boolean isTargetData(byte[] data) {
        return false;
    }
}
