/*
 * Keeps the one protocol the app is currently using, in a single shared instance. checkProtocol
 * reads the first bytes of a received frame and sets the protocol, while setProtocol and
 * readProtocol set it directly. The is* checks let callers branch on the current value.
 * saveProtocol and readProtocol store it through SPUtils as a name string, with getProtocolName
 * and getNameProtocol as a matched pair of conversions.
 */
package com.valdelix.gpspro.drone.core.protocol;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.utils.ByteUtils;

public class ProtocolManager {
    /**
     * Starts as NONE and keeps the last detected or restored value until something sets it again.
     */
    private Protocol protocol = Protocol.NONE;

    private static ProtocolManager mInstance = null;

    private ProtocolManager() {
    }

    public static ProtocolManager getInstance() {

        if (null == mInstance) {
            mInstance = new ProtocolManager();
        }
        return mInstance;
    }

    /**
     * Tests the signatures in a fixed order and stops at the first match; when nothing matches,
     * protocol keeps its previous value rather than going back to NONE. head needs at least two
     * bytes, because the first test already reads head[1].
     */
    public void checkProtocol(byte[] head) {
        if (head[0] == ProtocolHeader.VISON_0
                && head[1] == ProtocolHeader.VISON_1) {
            protocol = Protocol.VISON;
        } else if (head[0] == ProtocolHeader.LI_HUANG_0
                && head[1] == ProtocolHeader.LI_HUANG_1) {
            protocol = Protocol.LI_HUANG;
        } else if (head[0] == ProtocolHeader.LAN_GUANG) {
            protocol = Protocol.LAN_GUANG;
        } else if (head[0] == ProtocolHeader.FEI_SHA_START) {
            // second byte holds the frame length; the last byte of the frame must be the end marker
            int length = ByteUtils.byteToInt(head[1]);
            // Example: getSettingData's frame A5 07 BB 03 00 B8 5A gives a length of 7, the copy
            // takes all seven bytes, and tail[6] is 0x5A, so FEI_SHA is set. A length of 0 or one
            // past the buffer leaves protocol unchanged.
            if (length > 0 && length <= head.length) {
                byte[] tail = new byte[length];
                System.arraycopy(head, 0, tail, 0, length);
                if (tail[length - 1] == ProtocolHeader.FEI_SHA_END) {
                    protocol = Protocol.FEI_SHA;
                }
            }
        } else if (head.length >= 7
                && head[0] == ProtocolHeader.BI_TE_0
                && head[1] == ProtocolHeader.BI_TE_1
                && head[2] == ProtocolHeader.BI_TE_DIRECTION){
            // Reached only when head has at least seven bytes and both header bytes and the
            // direction byte match.
            protocol = Protocol.BI_TE;
        }
        LogUtils.d(protocol);
    }


    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public boolean isNone() {
        return protocol == Protocol.NONE;
    }

    /**
     * Names all five non-NONE values, so it agrees with !isNone() as long as the enum keeps
     * exactly these six constants.
     */
    public boolean hasProtocol() {
        return isVison() || isLanGuang() || isLiHuang() || isFeiSha() || isBite();
    }

    public boolean isVison() {
        return protocol == Protocol.VISON;
    }

    public boolean isLanGuang() {
        return protocol == Protocol.LAN_GUANG;
    }

    public boolean isLiHuang() {
        return protocol == Protocol.LI_HUANG;
    }

    public boolean isFeiSha() {
        return protocol == Protocol.FEI_SHA;
    }

    public boolean isBite(){
        return protocol == Protocol.BI_TE;
    }

    /**
     * 保存当前协议
     */
    public void saveProtocol(Context mContext) {
        // Stores the name string rather than the ordinal, so reordering the enum does not change
        // how saved values read back.
        SPUtils.getInstance(mContext).put("protocol", getProtocolName(protocol));
    }

    /**
     * 读取协议
     */
    public boolean readProtocol(Context mContext) {
        // Uses the name of NONE as the default when nothing is saved, and an unknown name also
        // maps to NONE. The return value tells whether a real protocol was restored.
        protocol = getNameProtocol(SPUtils.getInstance(mContext).getString("protocol", getProtocolName(Protocol.NONE)));
        return protocol != Protocol.NONE;
    }

    public String getProtocolName() {
        return getProtocolName(protocol);
    }

    /**
     * getNameProtocol must map each of these strings back to the same constant; otherwise a saved
     * protocol reads back as NONE.
     */
    public String getProtocolName(Protocol c) {
        switch (c) {
            case VISON:
                return "Vison";
            case LAN_GUANG:
                return "LanGuang";
            case FEI_SHA:
                return "FeiSha";
            case BI_TE:
                return "Bite";
            case LI_HUANG:
                return "LiHuang";
            default:
                return "None";
        }
    }

    public Protocol getNameProtocol(String name) {
        Protocol p;
        switch (name) {
            case "Vison":
                p = Protocol.VISON;
                break;
            case "LanGuang":
                p = Protocol.LAN_GUANG;
                break;
            case "FeiSha":
                p = Protocol.FEI_SHA;
                break;
            case "Bite":
                p = Protocol.BI_TE;
                break;
            case "LiHuang":
                p = Protocol.LI_HUANG;
                break;
            default:
                p = Protocol.NONE;
                break;
        }
        return p;
    }
}
