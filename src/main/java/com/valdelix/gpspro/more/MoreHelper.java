/*
 * Answers yes/no questions about the connected device by OR-ing fixed matches against the
 * DroneCodeManager singleton: string codes through isLanGuangEquals and numbers through
 * isVisonEquals, plus a few PlayInfo static fields and a ProtocolManager flag. No state is kept
 * here, so each call reflects whatever those singletons hold at that moment. A device joins a
 * group only when its code is added to that method's chain. The chains are independent, so one
 * code can sit in several methods.
 */
package com.valdelix.gpspro.more;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.VsDroneCode;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

public class MoreHelper {
    /**
     * True when any one test holds. Java's short-circuit || stops at the first match, so the
     * PlayInfo field checks run first and DroneCodeManager is reached only when they all fail. For
     * example, a device with chipMaker 3 returns true without any code comparison.
     */
    public static boolean isTwinlens() {

        return (
                PlayInfo.isMr100() || (PlayInfo.chipMaker == 3) || (
                        PlayInfo.deviceId == PlayInfo.DeviceId._872_DOUBLE_CAMERA.getId()
                )
                        || DroneCodeManager.getInstance().isLanGuangEquals("ZCZ210FX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("ZC001R0P")
                        || DroneCodeManager.getInstance().isLanGuangEquals("SM1902FX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("ZC0001FX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQP1RQFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQZ10ZFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("DW0001FX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("HC7151HM")
                        || DroneCodeManager.getInstance().isLanGuangEquals("MDDHM02X")
                        || (DroneCodeManager.getInstance().isVisonEquals(3))
                        || (DroneCodeManager.getInstance().isVisonEquals(12))
                        || (DroneCodeManager.getInstance().isVisonEquals(9))
                        || (DroneCodeManager.getInstance().isVisonEquals(52))
                        || DroneCodeManager.getInstance().isLanGuangEquals("PPHMH108")
                        || DroneCodeManager.getInstance().isLanGuangEquals("PP0001FX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("HNWLGC20")
        )
                ;
    }

    /**
     * 是否为已经校准过的镜头
     */
    public static boolean isAdjustLens() {
        // The trailing isBite test makes every device on that protocol count, whatever its code.
        return DroneCodeManager.getInstance().isLanGuangEquals("TQM1RQFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("TQM1RUFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("YH0001FX")
                || DroneCodeManager.getInstance().isLanGuangEquals("XG0001FX")
                || DroneCodeManager.getInstance().isVisonEquals(7)
                || DroneCodeManager.getInstance().isVisonEquals(11)
                || DroneCodeManager.getInstance().isVisonEquals(48)
                || DroneCodeManager.getInstance().isVisonEquals(54)

                || ProtocolManager.getInstance().isBite();

    }

    /**
     * true 不要开启 反转物理开关功能
     * false 要开启 反转物理开关功能
     */
    public static boolean isNotReverse() {
        // Every test here also appears in isPTZ: numeric 18, isASM_DE, the three TQK3R codes and
        // the two JYEX5 codes. A true result here therefore means isPTZ is true as well, as long
        // as the managers hold the same values.
        return DroneCodeManager.getInstance().isVisonEquals(18) ||
                VsDroneCode.AoSenMa.isASM_DE()
                || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")

                || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5DFX")
                ;
    }

    /**
     * 是否有云台
     */
    public static boolean isPTZ() {
         // Matched in order with short-circuit ||. A code added here affects only this method, so
         // isNotReverse must be edited separately if the code should also count there.
         return DroneCodeManager.getInstance().isLanGuangEquals("DFLLG401")
                 || DroneCodeManager.getInstance().isLanGuangEquals("JYLGDB00")
                 || DroneCodeManager.getInstance().isLanGuangEquals("FT851SFX")
                 || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX")
                 || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5DFX")
                 || DroneCodeManager.getInstance().isVisonEquals(18)
                 || DroneCodeManager.getInstance().isVisonEquals(17)
                 || DroneCodeManager.getInstance().isVisonEquals(56)
                 || VsDroneCode.AoSenMa.isASM_DE()
                 || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                 || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                 || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")

                 || DroneCodeManager.getInstance().isLanGuangEquals("PP0002FX")
                 || DroneCodeManager.getInstance().isLanGuangEquals("HC7581HM")
        ;
    }
}
