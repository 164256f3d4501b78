/*
 * Default app id and secret that KwaiManager uses until login supplies others.
 */
package com.valdelix.gpspro.live.kwai;

public class KwaiConfig {

    /**
     * KWAI
     */

    public static final String SJ_APP_ID = "YOUR_KWAI_APP_ID";
    public static final String SJ_APP_SECRET = "YOUR_KWAI_APP_SECRET";
}
