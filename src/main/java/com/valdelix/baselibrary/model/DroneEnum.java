/*
 * Only one drone model is defined, and it is held in PlayInfo.droneEnum.
 */
package com.valdelix.baselibrary.model;

public enum DroneEnum {
    drone43
}
