/*
 * Input to FSDataUtil.convertPointDataByLS. Lng and Lat are narrowed with an (int) cast, which
 * drops any fraction, so they must already be in the 1e-7 degree unit of the layout.
 */
package com.valdelix.macrochip.mode;

/**
 * FeiSha navigation command, encoded to 20 bytes, little-endian: [0] NavType, [1] Id,
 * [2..5] Lng, [6..9] Lat (int32, 1e-7 degree), [10..11] Altitudel (int16), [12..13] Speed,
 * [14..15] CirDist (uint16), [16] HoveTime, [17..18] Head (int16), [19] 0.
 */
public class FSNavDataInfoByLS {
    public int NavType;
    public int Id;
    public int Speed;
    public short Altitudel;
    public int HoveTime;
    public int Head;
    public float Lng;
    public float Lat;
    public int CirDist;
}
