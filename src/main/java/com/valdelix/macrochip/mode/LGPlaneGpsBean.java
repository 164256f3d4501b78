/*
 * Filled by LGDataUtils.readGps for this class and for LGPlaneGpsBean2. The raw Altitude is stored
 * as read, with no offset removed.
 */
package com.valdelix.macrochip.mode;

/**
 * LanGuang position, message 140, little-endian: [0..3] AirplaneLat, [4..7] AirplaneLon (int32,
 * 1e-7 degree), [8..9] Distance (uint16), [10..11] Altitude (int16, 0.1 m plus an offset of 1000),
 * [12..13] Velocity (int16, 0.1 m/s), [14..15] Speed (uint16, 0.1 m/s).
 */
public class LGPlaneGpsBean {
    public int AirplaneLat;
    public int AirplaneLon;
    public int Distance;
    public int Altitude;
    public int Velocity;
    public int Speed;
}
