/*
 * Maps the numeric protocol codes 0 to 7 to named constants and to display labels.
 */
package com.valdelix.gpspro.model;

public enum ProtocolEnum {

    NONE(0),
    VISON(1),
    LAN_GUANG(2),
    FEI_SHA(3),
    BI_TE(4),
    LI_HUANG(5),
    SJ(6),
    HACK_FLY(7);

    private int index;

    ProtocolEnum(int i) {
        this.index = i;
    }

    /**
     * Linear search over all constants; an unknown code such as 8 returns null, so callers must
     * check the result.
     */
    public static ProtocolEnum getProtocol(int num) {
        for (ProtocolEnum pe : ProtocolEnum.values()) {
            if (pe.getIndex() == num) {
                return pe;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }


    /**
     * NONE, SJ and HACK_FLY fall to the default label; passing null throws NullPointerException
     * from the switch.
     */
    public static String getProtocolString(ProtocolEnum protocolEnum){
        switch (protocolEnum){
            case VISON: return "纬盛";
            case LAN_GUANG: return "蓝光";
            case FEI_SHA: return "飞沙";
            case BI_TE: return "比特";
            case LI_HUANG: return "立煌";
            default:return "无";
        }
    }
}
