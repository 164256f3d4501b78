/*
 * Stores user settings and a few drone records in one private SharedPreferences file, through a
 * lazily built shared instance tied to the application context. Each setter writes a single key.
 * Most setters save synchronously with commit and return whether the write succeeded; the zone
 * setting instead is saved as Gson JSON with apply, which writes in the background and returns
 * nothing. Every getter falls back to a default when its key is absent.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.cache.ACache;

/**
 * 保存一些设置的工具类
 */

public class SettingSPUtils {
    private static SettingSPUtils instance;

    private SharedPreferences sharedPreferences;

    private ACache mACache;

    /**
     * Name of the preferences file; changing it makes every getter start from its default again.
     */
    private static final String SP_NAME = "fly_param4";

    private static final String SHOW_TEXT_HINT = "show_text_hint";//显示类文字的提示
    private static final String SHOW_FLY_LINE = "show_fly_line";//显示当前的飞行线路
    private static final String OPEN_AUDIO = "open_audio";//开关声音
    private static final String DISTANCE = "distance";//距离跟随距离
    private static final String FLY_ALTITUDE = "fly_altitude";//跟随高度
    private static final String RETURN_ALTITUDE = "return_altitude";//返航高度
    private static final String PHOTO_QUALITY = "photo_quality";//照片质量
    private static final String SHOW_EMAIL_COUNT = "show_email_count";//展示邮箱的输入框次数标记
    private static final String CLICK_EMAIL_COUNT = "click_email_count";//打开客户端的输入框次数标记
    private static final String SHOW_DIALOG_COUNT = "show_dialog_count";//展示输入邮箱提示框次数标记
    private static final String ZONE_SETTING_JSON = "zone_setting_json";//区域设置的json
    private static final String DRONE_SERIAL_NUMBER = "drone_serial_number";//无人机序列号
    private static final String DRONE_ACTIVE_TIME = "drone_active_time";//无人机激活时间


    private static final String UPDATE_PTZ = "UPDATE_PTZ";//更新云台控制信息
    private static final String UPDATE_INTERRUPT = "update_interrupt";//升级中断
    private static final String DRONE_TYPE = "drone_type";//无人机类型
    private static final String TF_RESOLUTION = "tf_resolution";//TF分辨率

    /**
     * Quality codes are stored as given; getPhotoQuality defaults to 0 (4K).
     */
    public static final int PHOTO_QUALITY_4K = 0;
    public static final int PHOTO_QUALITY_6K = 5;
    public static final int TF_RESOLUTION_27K = 1;
    public static final int TF_RESOLUTION_1080P = 2;
    public static final int TF_RESOLUTION_4K = 3;

    /**
     * 新手版本
     */
    private static final String NOVICE = "novice";

    public static final int DEFAULT_DISTANCE = 30;
    public static final int DEFAULT_FLY_ALTITUDE = 30;
    public static final int DEFAULT_RETURN_ALTITUDE = 20;

    /**
     * Unit codes stored by setUnit; getUnit defaults to 10, metric in metres per second.
     */
    public static final int UNIT_BRITISH_SYSTEM = 5;//英制
    public static final int UNIT_METRIC_SYSTEM_MS = 10;//公制，米/秒
    public static final int UNIT_METRIC_SYSTEM_KMH = 15;//公制，公里/小时

    private static final String UNIT = "unit";

    private static final boolean DEFAULT_NOVICE = true;

    private static final boolean UPDATE_INTERRUPT_FLAG = false;


    public static SettingSPUtils getInstance() {

        if (instance == null) {
            instance = new SettingSPUtils();
        }
        return instance;
    }

    private SettingSPUtils() {
        // Reads the context from MyApplication, so the application must exist before the first
        // getInstance call.
        mACache = ACache.get(MyApplication.getInstance().getApplicationContext());

        sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置显示文字提示
     */
    public boolean setShowTextHint(boolean is) {
        // commit writes to disk before returning and yields false if the write failed.
        return sharedPreferences.edit().putBoolean(SHOW_TEXT_HINT, is).commit();
    }

    /**
     * 获取文字提示显示
     */
    public boolean isShowTextHint() {
        // Text hints default to shown when never set.
        return sharedPreferences.getBoolean(SHOW_TEXT_HINT, true);
    }
    
    /**
     * 设置显示飞行线路
     */
    public boolean setShowFlyLine(boolean is) {
        return sharedPreferences.edit().putBoolean(SHOW_FLY_LINE, is).commit();
    }

    /**
     * 获取是否显示飞行线路
     */
    public boolean isShowFlyLine() {

        // The flight line defaults to shown.
        return sharedPreferences.getBoolean(SHOW_FLY_LINE, true);
    }
    
    /**
     * 设置开启声音
     */
    public boolean setOpenAudio(boolean is) {
        return sharedPreferences.edit().putBoolean(OPEN_AUDIO, is).commit();
    }

    /**
     * 获取是否开启声音
     */
    public boolean isOpenAudio() {

        // Sound defaults to on.
        return sharedPreferences.getBoolean(OPEN_AUDIO, true);
    }

    public boolean setUnit(int unit) {
        return sharedPreferences.edit().putInt(UNIT, unit).commit();
    }

    public int getUnit() {
        int unit = sharedPreferences.getInt(UNIT, UNIT_METRIC_SYSTEM_MS);
        return unit;
    }

    /**
     * 设置照片质量
     */
    public boolean setPhotoQuality(int quality) {
        return sharedPreferences.edit().putInt(PHOTO_QUALITY, quality).commit();
    }

    /**
     * 获取照片质量
     */
    public int getPhotoQuality() {

        // Defaults to PHOTO_QUALITY_4K.
        return sharedPreferences.getInt(PHOTO_QUALITY, PHOTO_QUALITY_4K);
    }

    /**
     * 展示邮箱的次数
     */
    public boolean setShowEmailCount(int count) {
        return sharedPreferences.edit().putInt(SHOW_EMAIL_COUNT, count).commit();
    }

    /**
     * 获取展示邮箱的次数
     */
    public int getShowEmailCount() {

        // Counts start at 0 when never set.
        return sharedPreferences.getInt(SHOW_EMAIL_COUNT, 0);
    }

    /**
     * 展示邮箱对话框次数
     */
    public boolean setShowDialogCount(int count) {
        return sharedPreferences.edit().putInt(SHOW_DIALOG_COUNT, count).commit();
    }

    /**
     * 打开客户端又返回次数
     */
    public int getClickEmailCount() {

        return sharedPreferences.getInt(CLICK_EMAIL_COUNT, 0);
    }   

    /**
     * 打开客户端又返回次数
     */
    public boolean setClickEmailCount(int count) {
        return sharedPreferences.edit().putInt(CLICK_EMAIL_COUNT, count).commit();
    }  

    /**
     * 展示邮箱对话框次数
     */
    public int getShowDialogCount() {

        return sharedPreferences.getInt(SHOW_DIALOG_COUNT, 0);
    }

    public void saveZoneSettingBean(ZoneSetting bean) {
        String json = new Gson().toJson(bean);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ZONE_SETTING_JSON, json);
        // apply returns at once and writes in the background, so this method cannot report a
        // failed write.
        editor.apply();
    }

    public ZoneSetting getZoneSetting() {

        // A fresh empty ZoneSetting is returned when nothing has been stored yet.
        ZoneSetting bean = new ZoneSetting();

        String json = sharedPreferences.getString(ZONE_SETTING_JSON,"");

        // An empty string means nothing was saved; a malformed stored string would make Gson
        // throw.
        if(!ObjectUtils.isEmpty(json)){
            bean = new Gson().fromJson(json,ZoneSetting.class);
        }
        return bean;
    }

    /**
     * 保存无人机序列号
     */
    public boolean saveDroneSerialNumber(String saveDroneSerialNumber){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DRONE_SERIAL_NUMBER,saveDroneSerialNumber);
        return editor.commit();
    }

    /**
     * 获取无人机的序列号
     */
    public String getDroneSerialNumber(){
        // Defaults to null, unlike the active time, which defaults to an empty string.
        return sharedPreferences.getString(DRONE_SERIAL_NUMBER,null);
    }
    
    /**
     * 保存无人机激活时间
     */
    public boolean saveActiveTime(String saveDroneActiveTime){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DRONE_ACTIVE_TIME,saveDroneActiveTime);
        return editor.commit();
    }
    
    /**
     * 获取无人机激活时间
     */
    public String getActiveTime(){
        // Defaults to an empty string when never saved.
        return sharedPreferences.getString(DRONE_ACTIVE_TIME,"");
    }

    /**
     * 保存TF分辨率
     */
    public boolean setTFResolution(int resolution){
        return sharedPreferences.edit().putInt(TF_RESOLUTION, resolution).commit();
    }

    /**
     * 获取TF分辨率
     */
    public int getTFResolution(){
        // Defaults to TF_RESOLUTION_4K, code 3.
        return sharedPreferences.getInt(TF_RESOLUTION,TF_RESOLUTION_4K);
    }
}
