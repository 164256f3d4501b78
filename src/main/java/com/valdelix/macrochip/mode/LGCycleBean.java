/*
 * Filled by LGDataUtils.convertGetCycle from the payload's first byte.
 */
package com.valdelix.macrochip.mode;

/**
 * Orbit acknowledgement, message 131: [0] ReceiveOk (1 when the orbit radius was taken).
 */
public class LGCycleBean {
    public int ReceiveOk;
}
