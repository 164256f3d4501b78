package com.valdelix.baselibrary.utils;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Byte, hex and emptiness helpers. Multi-byte values are big-endian (first byte most
 * significant).
 */
public class ObjectUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * True for null, an empty CharSequence, Collection, Map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    /**
     * Unsigned value of a byte, 0 to 255.
     */
    public static int toInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Lower-case hex, two digits a byte, no separators. Null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Hex text (either case) to bytes. A trailing odd digit is ignored.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Hex text to the UTF-8 text its bytes encode.
     */
    public static String hexToString(String hex) {
        return bytesToString(hexStringToByte(hex));
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Two bytes, low byte first (the flight controllers' byte order).
     */
    public static short byte2ToShort2(byte[] bytes) {
        return (short) ((bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF));
    }

    public static int byteArrayToInt(byte[] bytes) {
        return bytesToInt2(bytes);
    }

    public static int bytesToInt2(byte[] bytes) {
        return (bytes[0] & 0xFF) << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
    }

    public static long bytesToLongBigEndian(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | (bytes[i] & 0xFF);
        }
        return value;
    }
}
