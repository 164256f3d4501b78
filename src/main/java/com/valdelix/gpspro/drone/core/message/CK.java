/*
 * Keeps an XOR checksum: start_checksum seeds it with 0xFF, each update_checksum XORs one value
 * in, and finish_checksum compares the result with a received value.
 */
package com.valdelix.gpspro.drone.core.message;

public class CK {

    /**
     * CRC init value
     */
    private static final int CRC_INIT_VALUE = 0xFF;

    private int ckValue;

    public void update_checksum(int data) {
        ckValue = data ^ ckValue;
    }

    public void start_checksum() {
        ckValue = CRC_INIT_VALUE;
    }

    public boolean finish_checksum(int ck) {
        return ck == ckValue;
    }

    public int getCkValue() {
        return ckValue;
    }
}
