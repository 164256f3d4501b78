/*
 * Keeps the app's language choice as an int code in SharedPreferences. It applies that choice by
 * mapping the code to a Locale and writing it into the context's Resources configuration.
 * toSetLanguage always stores the code but only reapplies the locale when it differs from the
 * current one, and reports which case happened to the listener. DEFAULT resolves to the system's
 * first preferred locale, and getLocaleByType passes every resolved locale to Setting.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.utils.SPUtils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * SharedPreferences key for the stored language code.
     */
    private static final String LOCALE_LANGUAGE = "vs_locale_language";

    /**
     * 默认跟随系统
     */
    public static final int DEFAULT = 0;
    /**
     * 中文
     */
    public static final int CHINESE = 1;
    /**
     * 英文
     */
    public static final int ENGLISH = 2;

    /**
     * 西班牙语
     */
    public static final int SPANISH = 3;

    /**
     * 德语
     */
    public static final int GERMAN = 4;

    /**
     * 法语
     */
    public static final int FRENCH = 5;



    /**
     * 设置完语言的监听
     */
    public interface OnLanguageUpdateListener {
        /**
         * isUpdate is true only when the locale was actually changed.
         */
        void onLanguageUpdate(boolean isUpdate);
    }


    /**
     * 设置语言
     *
     * @param type     语言类型
     * @param listener 监听
     */
    public static void toSetLanguage(Context mContext, int type, OnLanguageUpdateListener listener) {
        // The listener is called on every path, so it must not be null.
        boolean isUpdate;

        if (!isSameLanguage(mContext, type)) {
            setLocale(mContext, type);
            putLanguageType(mContext, type);
            isUpdate = true;
        } else {
            putLanguageType(mContext, type);
            isUpdate = false;
        }
        listener.onLanguageUpdate(isUpdate);
    }

    public static void setLocale(Context mContext) {

        // Reapplies the stored choice, falling back to DEFAULT when nothing was saved.
        int type = getLanguageType(mContext);

        setLocale(mContext, type);
    }

    /**
     * 更新Locale
     */
    public static void setLocale(Context mContext, int type) {
        /**
         * 仅仅在这里初始化了WebView实例化就能改变webView的语言
         */
        new WebView(mContext).destroy();

        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The Configuration is updated in place on this context's Resources, so strings loaded
        // from this context afterwards use the new locale.
        configuration.setLocale(getLocaleByType(mContext,type));
        resources.updateConfiguration(configuration, displayMetrics);
    }


    /**
     * 获取Locale
     *
     * @param type 语言类型
     */
    private static Locale getLocaleByType(Context mContext, int type) {
        Locale locale;
        switch (type) {
            case CHINESE:
                locale = Locale.CHINA;
                break;
            case ENGLISH:
                locale = Locale.ENGLISH;
                break;
            case SPANISH:
                locale = new Locale("es");
                break;
            case GERMAN:
                locale = Locale.GERMAN;
                break;
            case FRENCH:
                locale = Locale.FRENCH;
                break;
            case DEFAULT:

                /*
                 * SDK版本大于等于24，通过LocaleList获取默认的语言
                 * SDK版本小于24，直接使用getDefault获取默认语言
                 */
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24 and up, the first entry of the user's locale list is used.
                    locale = LocaleList.getDefault().get(0);
                } else {
                    locale = Locale.getDefault();
                }
                break;
            // Unknown codes fall back to English.
            default:
                locale = Locale.ENGLISH;
                break;
        }

        // This runs on every lookup, including the one isSameLanguage does just to compare.
        Setting.getInstance().locale(locale);

        return locale;
    }



    /**
     * 获取SharedPreferences存储的语言类型
     */
    public static int getLanguageType(Context context) {
        return SPUtils.getInstance(context).getInt(LOCALE_LANGUAGE, DEFAULT);
    }

    /**
     * SharedPreferences存储的语言类型
     */
    public static void putLanguageType(Context context, int type) {
        SPUtils.getInstance(context).put(LOCALE_LANGUAGE, type);
    }


    /**
     * 判断设置的语言类型是否发生改变
     */
    public static boolean isSameLanguage(Context context, int type) {
        Locale locale = getLocaleByType(context, type);
        // Locale.equals compares language, country and variant, so CHINESE (zh_CN) does not match
        // a current locale of plain zh.
        return context.getResources().getConfiguration().locale.equals(locale);
    }

    /**
     * 判断存储的语言类型是否与当前语言一致
     */
    public static boolean isSameLanguage(Context context) {
        int type = getLanguageType(context);
        return isSameLanguage(context, type);
    }

    /**
     * 获取存储的语言类型
     */
    public static int getCurrentLanguage(Context mContext) {
        return getLanguageType(mContext);
    }

    /**
     * True for a stored CHINESE, or for DEFAULT when the system language contains "zh"; any other
     * stored code gives false even on a Chinese system.
     */
    public static boolean isChinese(Context mContext){
        boolean flag = false;
        int type = getLanguageType(mContext);
        if (type == DEFAULT){
            String language;
            if (Build.VERSION.SDK_INT >= 24) {
                language = LocaleList.getDefault().get(0).getLanguage();
            } else {
                language = Locale.getDefault().getLanguage();
            }
            // contains is used rather than an exact match on the language code.
            flag = language.contains("zh");
        }else if(type == CHINESE){
            flag = true;
        }
        return flag;
    }

    public static boolean isSpanish(Context mContext){
        boolean flag = false;
        int type = getLanguageType(mContext);
        if (type == DEFAULT){
            String language;
            if (Build.VERSION.SDK_INT >= 24) {
                language = LocaleList.getDefault().get(0).getLanguage();
            } else {
                language = Locale.getDefault().getLanguage();
            }
            // Same rule as isChinese, using "es" and SPANISH.
            flag = language.contains("es");
        }else if(type == SPANISH){
            flag = true;
        }
        return flag;
    }

}
