/*
 * String keys for values kept in a file cache, such as the drone's last latitude and longitude,
 * the unit choice, the watermark flag and several settings entries. Each key must stay unique and
 * unchanged, because a renamed key no longer finds values stored under the old one.
 */
package com.valdelix.gpspro.constant;

/**
 * <p>Description: 文件缓存 </p>
 */
public class CacheConstants {

    /**
     * 飞机纬度
     */
    public static final String DRONE_LATITUDE = "drone_latitude";

    /**
     * 飞机经度
     */
    public static final String DRONE_LONGITUDE = "drone_longitude";

    /**
     * 单位
     */
    public static final String UNIT = "unit";

    /**
     * 是否打开水印
     */
    public static final String SHOOT_WATERMARK = "shoot_watermark";


    public static final String SETTING_DATA = "setting_data";

    public static final String SETTING_LG_DATA = "setting_lg_data";
    public static final String SETTING_VS_DATA = "setting_vs_data";
    public static final String SETTING_FS_DATA = "setting_fs_data";
    public static final String SD_CARD_RESOLUTION = "sd_card_resolution";
    /**
     * 全景绕圈半径距离
     */
    public static final String SETTING_AROUND_RADIUS = "around_radius";

    /**
     * StatusConstants has a mutable int field with the same name, but that field and this key are
     * separate values.
     */
    public static final String FACTORY_IDENTIFICATION = "factory_identification";

    public static final String SCREEN_SCALE_TYPE = "screen_scale_type";

}
