/*
 * Two checks that ask the DroneCodeManager singleton whether the connected drone's code equals one
 * of six fixed strings. is8BDistance and is8BElectricity test the same six strings in the same
 * order, so for the same drone code they always return the same result.
 */
package com.valdelix.gpspro.constant;

import com.valdelix.gpspro.drone.code.DroneCodeManager;

public class HyConfig {


    public static boolean is8BDistance() {
        // Each isLanGuangEquals call fetches the singleton again, and the || chain stops at the
        // first string that matches, so later strings are checked only when the earlier ones fail.
        boolean is8Btag = DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("DW0001FX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX");

        return is8Btag;
    }


    /**
     * Must keep the same string list as is8BDistance if both checks are meant to agree.
     */
    public static boolean is8BElectricity() {
        boolean is8Btag = DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("DW0001FX") ||
                DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX");

        return is8Btag;
    }
}
