/*
 * Holds one sent frame and its command byte, which never change, together with a resend count.
 * Nothing in this class changes the count; the caller updates it through setCounter.
 */
package com.valdelix.gpspro.hisi;

/**
 * A command waiting for its reply: the frame, its command byte and how often it was resent.
 */
public class ResendComBean {
    private final byte[] bytes;
    private final byte type;
    private int counter;

    public ResendComBean(byte[] bytes, byte type, int counter) {
        this.bytes = bytes;
        this.type = type;
        this.counter = counter;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public byte getType() {
        return type;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
