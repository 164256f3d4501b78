/*
 * Returns a new parser for the given protocol, each with its own state; a Protocol value not
 * matched below yields null, and a null type throws NullPointerException in the switch.
 */
package com.valdelix.gpspro.drone.core.parse;

import com.valdelix.gpspro.drone.core.protocol.Protocol;

public class ParseUtils {
    public static Parse newInstance(Protocol type) {
        Parse parse = null;
        switch (type) {
            case VISON:
                parse = new VisonParse();
                break;
            case BI_TE:
                parse = new BiteParse();
                break;
            case FEI_SHA:
                parse = new FeiShaParse();
                break;
            case LAN_GUANG:
                parse = new LanGuangParse();
                break;
            case LI_HUANG:
                parse = new LiHuangParse();
                break;
        }
        return parse;
    }
}
