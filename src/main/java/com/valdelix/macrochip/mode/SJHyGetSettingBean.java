/*
 * Filled by convertSjHyGetSetInfo for message 154 and by convertGetSetInfo for message 138; the
 * latter leaves Gohomehigh at 0.
 */
package com.valdelix.macrochip.mode;

/**
 * Flight limits, little-endian uint16 in metres. Message 154: [0..1] Maxhigh, [2..3] Maxdistance,
 * [4..5] Gohomehigh. Message 138: [0..7] ASCII customer code, [8..9] Maxhigh, [10..11] Maxdistance
 * (no Gohomehigh).
 */
public class SJHyGetSettingBean {
    public int Maxhigh;
    public int Maxdistance;
    public int Gohomehigh;
}
