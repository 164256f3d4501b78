// Stand-in for the Kwai (Kuaishou) open SDK: the SDK's log level; the stand-in writes no log.
package com.kwai.opensdk.sdk.utils;

public class LogUtil {

    public static void setLogLevel(int level) {
    }
}
