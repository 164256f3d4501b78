/*
 * Numeric customer codes for the Vison protocol, compared with visonCode through
 * DroneCodeManager.isVisonEquals. The nested classes hold child codes, compared with
 * visonChildCode. The same child numbers (1 to 5) appear under several vendors, so a child code
 * has meaning only together with its top-level code.
 */
package com.valdelix.gpspro.drone.code;

/**
 *@Description -- 飞控码区分
 *
 */
public class VsDroneCode {

    /**
     * The values cast to byte here all lie from 0 to 18, so the cast leaves them unchanged.
     */
    public static final int JIA_QI = (byte) 1;
    public static final int BAO_HONG = (byte) 2;
    public static final int KAI_ZHENG = (byte) 3;
    public static final int HNW = 48;
    public static final int FA_JA = (byte) 13;
    public static final int JU_CHEN = (byte) 15;
    public static final int ZHENG_FANG = (byte) 10;
    public static final int LIAN_HUANG_0B = (byte) 11;
    public static final int LIAN_HUANG_0C = (byte) 12;

    public static final int HUA_JIA = (byte) 18;
    public static final int QI_CHENG = (byte) 17;
    public static final int XIN_LI = (byte) 9;
    /**
     * 0 is also the default visonCode, and readVisonCode returns false for it.
     */
    public static final int BI_SHENG_HE = (byte) 0;
    public static final int AO_SEN_MA = (byte) 6;
    public static final int XING_HAI_HONG = (byte) 7;

    /**
     * The (byte) cast keeps 56, since it lies within the byte range.
     */
    public static final int LI_HUANG = (byte) 56;

    public static class KeYing{
        public static final int MODEL_01 = 0x01;
        public static final int MODEL_02 = 0x02;
        public static final int MODEL_03 = 0x03;
        public static final int MODEL_04 = 0x04;
        public static final int MODEL_05 = 0x05;
    }

    public static class XinLi{
        public static final int MODEL_01 = 0x01;
        public static final int MODEL_02 = 0x02;
        public static final int MODEL_03 = 0x03;
        public static final int MODEL_04 = 0x04;
        public static final int MODEL_05 = 0x05;
    }

    public static class SiYang {
        public static final int MODEL_X16 = 0x01;
    }

    public static class AoSenMa {
        public static final int MODEL_033 = 0x01;
        @Deprecated
        public static final int MODEL_DE = 0x02;

        /**
         * True only when both the main code is AO_SEN_MA (6) and the child code is MODEL_DE (2).
         */
        @Deprecated
        public static boolean isASM_DE() {
            return (DroneCodeManager.getInstance().isVisonEquals(AO_SEN_MA)
                    && DroneCodeManager.getInstance().isVisonChildEquals(MODEL_DE));
        }
    }

    public static class KaiZheng {
        public static final int MODEL_X16 = 0x01;
        public static final int MODEL_JJRC = 0x02;
        public static final int MODEL_YL = 0x03;
        public static final int MODEL_X16_1080P = 0x04;
    }

    /**
     * These later codes are plain int literals and are compared the same way as the cast ones.
     */
    public static final int HUI_YIN = 32;
    public static final int DU_WEI = 33;
    public static final int HUA_JUN = 34;

    public static final int YIN_HE = 52;
    public static final int SI_YANG = 50;

    public static final int KAI_ER_MEI = 53;
    public static final int KE_YING = 54;

}
