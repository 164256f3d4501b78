/*
 * Holds one LiHuang code string, matched through DroneCodeManager.isLiHuangEquals.
 */
package com.valdelix.gpspro.drone.code;

/**
 *@Description -- 飞控码区分
 *
 */
public class LHDroneCode {

    public static String YU_XIANG = "YXA19020";
}
