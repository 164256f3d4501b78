/*
 * Filled by LGDataUtils.convertGetFlyLine from the payload's first byte, so it spans 0 to 255.
 */
package com.valdelix.macrochip.mode;

/**
 * Waypoint acknowledgement, message 132: [0] PointNum, the index of the waypoint received.
 */
public class LGFlyLineBean {
    public int PointNum;
}
