/*
 * Static fields with no synchronisation. Defaults: USB transport off, exit delay 0, images saved
 * locally only, and the delete-all log option shown.
 */
package com.valdelix.baselibrary.model;

import com.valdelix.baselibrary.connect.image.RemoteImageHelper;

/**
 * Options the app sets before BaseApplication.onCreate.
 */
public class ConfigureInfo {
    public static boolean USB_TRANSPORT;
    public static int exitAppDelayed;
    public static RemoteImageHelper.SaveType IMAGE_SAVE_TYPE = RemoteImageHelper.SaveType.LOCAL_ONLY;
    public static boolean LOG_SHOW_DELETE_ALL = true;
}
