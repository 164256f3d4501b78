/*
 * Static helpers shared by the senders: put16 and put32 fill a payload array at an offset, and
 * build wraps that payload into a finished frame.
 */
package com.valdelix.gpspro.rx.languang;

/**
 * LanGuang command frame {@code 68 ID LEN payload CK}, CK being the XOR of ID, LEN and the payload.
 * Multi-byte payload values are little-endian. Command ids: 0x01 sticks and flags, 0x02 follow
 * position, 0x03 orbit (acknowledged by 131), 0x04 waypoint (acknowledged by 132), 0x0A flight
 * limits (answered by 138), 0x1A HY flight limits (answered by 154), 0x1B HY extension flags.
 */
public final class LgFrame {

    private LgFrame() {
    }

    public static byte[] build(int id, byte[] payload) {
        // Adds four bytes of framing: header, id, length and checksum. LEN is one byte, so a
        // payload over 255 bytes would wrap it.
        byte[] cmd = new byte[payload.length + 4];
        cmd[0] = 0x68;
        cmd[1] = (byte) id;
        cmd[2] = (byte) payload.length;
        System.arraycopy(payload, 0, cmd, 3, payload.length);
        byte ck = 0;
        // E.g. id 0x03 with payload 05 00 gives 0x03^0x02^0x05^0x00 = 0x04.
        for (int i = 1; i < cmd.length - 1; i++) {
            ck ^= cmd[i];
        }
        cmd[cmd.length - 1] = ck;
        return cmd;
    }

    public static void put16(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }

    public static void put32(byte[] b, int i, int v) {
        put16(b, i, v);
        // The arithmetic shift keeps the sign, so negative values such as southern latitudes
        // encode as two's complement.
        put16(b, i + 2, v >> 16);
    }
}
