/*
 * Lists LanGuang customer codes and checks the stored code against them. isDroneHas returns true
 * when the code DroneCodeManager holds exactly equals any of the twelve string constants here.
 * isDFD tests for DFLLG401 alone. Both read the code set by the last LanGuang reply or by
 * readCode, so they return false before either has run.
 */
package com.valdelix.gpspro.drone.code;

/**
 *@Description -- 蓝光飞控码区分
 *
 */
public class LgDroneCode {

    /**
     * A public mutable flag; no method in this class reads or writes it.
     */
    public static boolean ISKEYU = false;

    public static final String LSLGCY01 = "LSLGCY01";
    public static final String HNWLGC20 = "HNWLGC20";
    public static final String TXJLGPW0 = "TXJLGPW0";

    public static final String MDDHM01X = "MDDHM01X";
    public static final String MDDHM618 = "MDDHM618";
    public static final String MDDHM02X = "MDDHM02X";

    public static final String PPHMH009 = "PPHMH009";
    public static final String PPHMH108 = "PPHMH108";

    public static final String DFLLG401 = "DFLLG401";

    public static final String HC7151HM = "HC7151HM";

    public static final String HC7280HM = "HC7280HM";

    public static final String JYLGDB00 = "JYLGDB00";

    /**
     * The comparisons are exact and case-sensitive, so a code with any extra or missing character,
     * such as trailing padding, does not match.
     */
    public static boolean isDroneHas() {
        boolean isDroneHas = false;
        if (DroneCodeManager.getInstance().isLanGuangEquals(LSLGCY01)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(HNWLGC20)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(TXJLGPW0)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(MDDHM01X)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(MDDHM618)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(MDDHM02X)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(PPHMH009)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(PPHMH108)){
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(DFLLG401)) {
            isDroneHas = true;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals(HC7151HM)) {
            isDroneHas = true;

        } else if(DroneCodeManager.getInstance().isLanGuangEquals(HC7280HM)) {
            isDroneHas = true;
        } else if(DroneCodeManager.getInstance().isLanGuangEquals(JYLGDB00)) {
            isDroneHas = true;
        }

        return isDroneHas;
    }

    public static boolean isDFD() {
        // Calls equals on the constant, so the stored code is passed only as the argument.
        return DFLLG401.equals(DroneCodeManager.getInstance().getLanGuangCode());
    }
}
