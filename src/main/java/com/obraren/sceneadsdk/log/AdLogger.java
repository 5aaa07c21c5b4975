package com.obraren.sceneadsdk.log;

import android.util.Log;

/**
 * Log output of the ad SDK. Callers may pass a null tag.
 */
public class AdLogger {

    private static final String DEFAULT_TAG = "SceneAdSdk";

    public static void info(String tag, String msg) {
        Log.i(tagOf(tag), msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tagOf(tag), msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tagOf(tag), msg);
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
