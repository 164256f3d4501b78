/*
 * Holds a frame's payload: add writes through the buffer position, which is also size(), while the
 * get methods read by a separate index using absolute gets, so reading never moves the write
 * position. Values are decoded little-endian, lowest byte first. Call resetIndex before reading
 * from the start; each getter advances index by its width and checks it only against the 255-byte
 * capacity, not against size().
 */
package com.valdelix.gpspro.drone.core.message;

import java.nio.ByteBuffer;

public class MessagePayload {

    /**
     * Max payload length
     */
    public static final  int MAX_PAYLOAD_SIZE = 255;

    public final ByteBuffer payload = ByteBuffer.allocate(MAX_PAYLOAD_SIZE);

    public int index;

    public ByteBuffer getData(){
        return payload;
    }

    public byte[] getBytes(){
        byte[] data = new byte[size()];
        payload.position(0);
        payload.get(data);
        return data;
    }

    public int size(){
        return payload.position();
    }

    /**
     * put advances the position; past 255 bytes it throws BufferOverflowException, as there is no
     * capacity check here.
     */
    public void add(byte data) {
        payload.put(data);
    }

    public void resetIndex(){
        index = 0;
    }

    public byte getByte() {
        byte r = 0;
        r |= (payload.get(index + 0) << 0) & 0xFF;
        index += 1;
        return r;
    }

    /**
     * Returns the byte as 0 to 255, e.g. 0xFE gives 254, where getByte gives -2.
     */
    public short getUnsignedByte() {
        short r = 0;
        r |= (payload.get(index + 0) << 0) & 0xFF;
        index += 1;
        return r;
    }

    /**
     * Little-endian: bytes 0x34 then 0x12 give 0x1234.
     */
    public short getShort() {
        short r = 0;
        r |= (payload.get(index + 1) & 0xFF) << 8;
        r |= (payload.get(index + 0) & 0xFF) << 0;
        index += 2;
        return r;
    }

    public int getUnsignedShort() {
        int r = 0;
        r |= (payload.get(index + 1) & 0xFF) << 8;
        r |= (payload.get(index + 0) & 0xFF) << 0;
        index += 2;
        return r;
    }

    public int getInt() {
        int r = 0;
        r |= (payload.get(index + 3) & 0xFF) << 24;
        r |= (payload.get(index + 2) & 0xFF) << 16;
        r |= (payload.get(index + 1) & 0xFF) << 8;
        r |= (payload.get(index + 0) & 0xFF) << 0;
        index += 4;
        return r;
    }

    /**
     * The 0xFFL masks keep bit 31 from sign-extending, so four 0xFF bytes give 4294967295 rather
     * than -1.
     */
    public long getUnsignedInt() {
        long r = 0;
        r |= (payload.get(index + 3) & 0xFFL) << 24;
        r |= (payload.get(index + 2) & 0xFFL) << 16;
        r |= (payload.get(index + 1) & 0xFFL) << 8;
        r |= (payload.get(index + 0) & 0xFFL) << 0;
        index += 4;
        return r;
    }

    public long getLong() {
        long r = 0;
        r |= (payload.get(index + 7) & 0xFFL) << 56;
        r |= (payload.get(index + 6) & 0xFFL) << 48;
        r |= (payload.get(index + 5) & 0xFFL) << 40;
        r |= (payload.get(index + 4) & 0xFFL) << 32;
        r |= (payload.get(index + 3) & 0xFFL) << 24;
        r |= (payload.get(index + 2) & 0xFFL) << 16;
        r |= (payload.get(index + 1) & 0xFFL) << 8;
        r |= (payload.get(index + 0) & 0xFFL) << 0;
        index += 8;
        return r;
    }

    public long getUnsignedLong() {
        return getLong();
    }
}
