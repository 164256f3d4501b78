/*
 * Accumulates the raw bytes of one frame in a fixed 255-byte buffer, where the write position
 * doubles as the byte count; add silently drops bytes once the buffer is full.
 */
package com.valdelix.gpspro.drone.core.message;

import java.nio.ByteBuffer;

public class Message {

    /**
     * Max payload length
     */
    private static final int MAX_PAYLOAD_SIZE = 255;

    private final ByteBuffer buffer = ByteBuffer.allocate(MAX_PAYLOAD_SIZE);

    public ByteBuffer getData(){
        return buffer;
    }

    public byte[] getBytes(){
        byte[] data = new byte[size()];
        // Reading size() bytes from position 0 moves the position back to size(), so size() is
        // unchanged afterwards.
        buffer.position(0);
        buffer.get(data);
        return data;
    }

    public int size(){
        return buffer.position();
    }

    public void add(byte data) {
        if (size() == buffer.capacity()){
           return;
        }
        buffer.put(data);
    }
}
