/*
 * Stateless static helpers. The readers widen bytes with & 0xFF so negative bytes read as 0..255,
 * and the writers split values by shifting. The string helpers format to one decimal with an
 * English locale.
 */
package com.valdelix.gpspro.utils;

import java.util.Locale;

/**
 * Byte conversions for the flight-controller frames, and unit conversions for display. Names
 * ending in 2, and the int/short writers, are little-endian; byte2Short and byte2ToInt read
 * big-endian.
 */
public class ByteUtils {

    /**
     * Feet per metre, rounded to four decimals.
     */
    private static final float METRE_TO_FOOT = 3.2808f;
    private static final float MPS_TO_KMH = 3.6f;

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Two bytes, big-endian, signed.
     */
    public static short byte2Short(byte[] b) {
        // The cast to short restores the sign; e.g. bytes FF FE give -2.
        return (short) ((b[0] & 0xFF) << 8 | (b[1] & 0xFF));
    }

    /**
     * Two bytes, big-endian, unsigned.
     */
    public static int byte2ToInt(byte[] b) {
        // The same bytes as byte2Short without the cast; e.g. FF FE gives 65534.
        return (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
    }

    /**
     * Two bytes, little-endian, signed.
     */
    public static short byte2ToShort2(byte[] b) {
        return (short) ((b[1] & 0xFF) << 8 | (b[0] & 0xFF));
    }

    /**
     * The same as byte2ToShort2: little-endian, signed.
     */
    public static short byteToShort(byte[] b) {
        return byte2ToShort2(b);
    }

    public static byte[] shortToByte(short value) {
        // Low byte first; e.g. 300 gives 2C 01.
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] bytesToShort(short value) {
        return shortToByte(value);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * Four bytes from offset, little-endian.
     */
    public static int bytesToInt(byte[] b, int offset) {
        // The top byte's shift carries the sign, so the result spans the whole int range.
        return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8 | (b[offset + 2] & 0xFF) << 16 | (b[offset + 3] & 0xFF) << 24;
    }

    /**
     * An unsigned byte in tenths, e.g. 82 gives 8.2.
     */
    public static float toFloat(byte b) {
        return (b & 0xFF) / 10f;
    }

    /**
     * Metres (or m/s) to feet (or ft/s).
     */
    public static float toMPH(float value) {
        return value * METRE_TO_FOOT;
    }

    /**
     * m/s to km/h.
     */
    public static float toKMH(float value) {
        return value * MPS_TO_KMH;
    }

    public static String getFloatToString(float value) {
        // Locale.ENGLISH keeps a dot as the decimal mark on any device; e.g. toKMHString(5) gives
        // "18.0".
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    public static String toMPHString(float value) {
        return getFloatToString(toMPH(value));
    }

    public static String toKMHString(float value) {
        return getFloatToString(toKMH(value));
    }
}
