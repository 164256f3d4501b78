/*
 * Reads the build's distribution channel from a string resource so that callers can branch between
 * domestic and international behaviour.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;

import com.valdelix.gpspro.R;

public class Channel {

    /**
     * The distribution channel this build was made for, from the string resource app_channel:
     * "international" for the overseas build, anything else for the domestic one.
     */
    public static String getChannel(Context context) {
        return context.getString(R.string.app_channel);
    }
}
