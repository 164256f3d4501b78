/*
 * Static little-endian helpers shared by FSDataUtil and LGDataUtils. Every read is built from u8,
 * which yields 0 past the end of the array, and the writes assume the array is big enough.
 */
package com.valdelix.macrochip.sdk;

/**
 * Little-endian reads and writes for the converters. Bytes past the end of a short payload read
 * as 0.
 */
final class Bytes {

    private Bytes() {
    }

    static int u8(byte[] b, int i) {
        return i < b.length ? b[i] & 0xFF : 0;
    }

    static int u16(byte[] b, int i) {
        return u8(b, i) | u8(b, i + 1) << 8;
    }

    /**
     * The cast wraps: 0xFFFF becomes -1.
     */
    static short s16(byte[] b, int i) {
        return (short) u16(b, i);
    }

    static int s32(byte[] b, int i) {
        // The high half, shifted by 16, sets the sign: bytes 01 00 00 80 give 0x80000001, a
        // negative int.
        return u16(b, i) | u16(b, i + 2) << 16;
    }

    /**
     * Only the low 16 bits of v are kept, so -2 is written as FE FF.
     */
    static void put16(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }

    static void put32(byte[] b, int i, int v) {
        put16(b, i, v);
        put16(b, i + 2, v >> 16);
    }
}
