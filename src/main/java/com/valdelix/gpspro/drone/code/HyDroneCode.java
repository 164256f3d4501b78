/*
 * Groups LanGuang customer codes into models, using the code DroneCodeManager last received or
 * read back. isFx treats a code as an FX model when it exactly matches one of seven listed codes,
 * or when it contains "FX" anywhere, and also whenever PlayInfo marks drone43. isNotNormal checks
 * five exact codes. Every one of those five contains "FX", so a true isNotNormal always comes with
 * a true isFx.
 */
package com.valdelix.gpspro.drone.code;

import com.valdelix.baselibrary.model.DroneEnum;
import com.valdelix.baselibrary.model.PlayInfo;

/**
 *@Description -- 遥控器机型判断
 *
 */
public class HyDroneCode {

    /**
     * The substring checked by isFx's last branch. Every constant from FT851SFX down to ZC0001FX
     * contains it, so those codes count as FX without an exact match.
     */
    public static final String FX = "FX";

    public static final String ZC001R0P = "ZC001R0P";
    public static final String TXJLGCX0 = "TXJLGCX0";
    public static final String TXJLGD50 = "TXJLGD50";
    public static final String TXJLGDG0 = "TXJLGDG0";
    public static final String HC7581HM = "HC7581HM";
    public static final String SH001NT1 = "SH001NT1";
    public static final String FLYLGCO0 = "FLYLGCO0";
    public static final String FT851SFX = "FT851SFX";
    public static final String TQK3RBFX = "TQK3RBFX";
    public static final String TQK3RCFX = "TQK3RCFX";
    public static final String TQK3RZFX = "TQK3RZFX";
    public static final String TQK3RXFX = "TQK3RXFX";
    public static final String TQP1RQFX = "TQP1RQFX";
    public static final String TQM1RQFX = "TQM1RQFX";
    public static final String TQM1RUFX = "TQM1RUFX";
    public static final String LH0001FX = "LH0001FX";
    public static final String LH0002FX = "LH0002FX";
    public static final String SM1902FX = "SM1902FX";
    public static final String PP0001FX = "PP0001FX";
    public static final String PP0002FX = "PP0002FX";
    public static final String PP0003FX = "PP0003FX";
    public static final String YH0001FX = "YH0001FX";
    public static final String HC7590FX = "HC7590FX";
    public static final String FX30P3FX = "FX30P3FX";
    public static final String XG0001FX = "XG0001FX";
    public static final String ZCZ110FX = "ZCZ110FX";
    public static final String ZCZ210FX = "ZCZ210FX";


    public static final String DW0001FX = "DW0001FX";
    public static final String JYEX5XFX = "JYEX5XFX";
    public static final String JYEX5DFX = "JYEX5DFX";
    public static final String TQZ10ZFX = "TQZ10ZFX";
    public static final String XY0001FX = "XY0001FX";
    public static final String U39003FX = "U39003FX";
    public static final String ZC0001FX = "ZC0001FX";

    /**
     * Checks drone43 first, so that model counts as FX whatever code is stored. Example:
     * "TQK3RBFX" matches none of the seven exact codes but contains "FX", so the result is true.
     * An empty code returns false.
     */
    public static boolean isFx() {
        boolean isFx = false;
        if(PlayInfo.droneEnum == DroneEnum.drone43){
            isFx = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(ZC001R0P)){
            isFx = true;
        }  else if (DroneCodeManager.getInstance().isLanGuangEquals(TXJLGCX0)){
            isFx = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(TXJLGD50)){
            isFx = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(TXJLGDG0)){
            isFx = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(HC7581HM)){
            isFx = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(SH001NT1)){
            isFx = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(FLYLGCO0)){
            isFx = true;
        } else {
            // 客户码中含有 FX 的都属于 FX 机型
            if(DroneCodeManager.getInstance().getLanGuangCode().contains(FX)){
                isFx = true;
            }
        }

        return isFx;
    }

    /**
     * 判断是否是除正常蓝光以外的特殊机型
     */
    public static boolean isNotNormal() {
        // Exact matches only. For example, "TQK3RXFX" gives true, while "TQK3RQFX" would only pass
        // isFx.
        boolean isNotNormal = false;
        if (DroneCodeManager.getInstance().isLanGuangEquals(TQK3RXFX)){
            isNotNormal = true;
        } else if(DroneCodeManager.getInstance().isLanGuangEquals(TQK3RZFX)){
            isNotNormal = true;
        }  else if(DroneCodeManager.getInstance().isLanGuangEquals(TQK3RCFX)){
            isNotNormal = true;
        }  else if(DroneCodeManager.getInstance().isLanGuangEquals(TQK3RBFX)){
            isNotNormal = true;
        } else if(DroneCodeManager.getInstance().isLanGuangEquals(DW0001FX)) {
            isNotNormal = true;
        }
        return isNotNormal;
    }
}
