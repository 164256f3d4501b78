/*
 * A single shared instance whose setters return it, so the album's options can be set in one chain
 * before it opens. Only savePath is static and public; MediaActivity overwrites it from its intent
 * on each opening.
 */
package com.bravetra.entity;

import android.app.Activity;

import java.util.Locale;

/**
 * The album's configuration: its language, whether the drone's album is shown, the activity that plays a video, and
 * the folder downloads go to.
 */
public class Setting {
    public static String savePath;
    private static final Setting INSTANCE = new Setting();
    /**
     * Applied to the resources in MediaActivity.onCreate before its layout is inflated.
     */
    private Locale locale = Locale.getDefault();
    private boolean showRemoteAlbum;
    /**
     * Activity started with the video's path in the "path" extra; while null, videos don't open.
     */
    private Class<? extends Activity> mp4;

    public static Setting getInstance() {
        return INSTANCE;
    }

    public Setting locale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public Setting showRemoteAlbum(boolean showRemoteAlbum) {
        this.showRemoteAlbum = showRemoteAlbum;
        return this;
    }

    public Setting mp4(Class<? extends Activity> mp4) {
        this.mp4 = mp4;
        return this;
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isShowRemoteAlbum() {
        return showRemoteAlbum;
    }

    public Class<? extends Activity> getMp4() {
        return mp4;
    }
}
