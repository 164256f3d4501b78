/*
 * Each command is turned into a hex string by ObjectUtils and passed to LogRecordUtils.append with
 * the "RC_" prefix.
 */
package com.valdelix.baselibrary.log;

import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

/**
 * Log of the remote-control commands sent, as hex, in its own daily file beside the app log.
 */
public class RCLogUtils {

    public static void addLog(byte[] cmd) {
        LogRecordUtils.append("RC_", ObjectUtils.bytesToHexString(cmd));
    }
}
