package com.valdelix.baselibrary.model;

import java.util.Locale;

/**
 * Data received from the device during the last second.
 */
public class RealTimeStreamInfo {
    private final long bytes;
    private final int packets;

    public RealTimeStreamInfo(long bytes, int packets) {
        this.bytes = bytes;
        this.packets = packets;
    }

    public String getMessage() {
        return String.format(Locale.ENGLISH, "%.1f KB/s  %d pkt/s", bytes / 1024f, packets);
    }
}
