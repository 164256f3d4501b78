/*
 * Holds the start, header and marker bytes that ProtocolManager.checkProtocol compares against an
 * incoming frame to choose a protocol.
 */
package com.valdelix.gpspro.drone.core.protocol;

public class ProtocolHeader {

    /**
     * 通讯协议
     */
    public static final byte VISON_0 = (byte) 0xFF;
    public static final byte VISON_1 = (byte) 0xFE;
    public static final byte VISON_GZ = (byte) 0xAE;

    public static final byte LAN_GUANG = 0x58;

    public static final byte FEI_SHA_START = (byte) 0xA5;
    public static final byte FEI_SHA_END = 0x5A;

    /**
     * LI_HUANG_0 has the same value as FEI_SHA_END, so only its position in a frame tells the two
     * apart.
     */
    public static final byte LI_HUANG_0 = 0x5A;
    public static final byte LI_HUANG_1 = 0x60;

    public static final byte BI_TE_0 = 0x42;
    public static final byte BI_TE_1 = 0x54;
    public static final byte BI_TE_DIRECTION = 0x3E;

}
