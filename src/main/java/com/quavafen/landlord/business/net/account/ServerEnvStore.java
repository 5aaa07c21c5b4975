/*
 * Keeps the server and web base URLs in a private preferences file, falling back to built-in
 * defaults until one is set.
 */
package com.quavafen.landlord.business.net.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server and web base URLs (both end with "/"), chosen on the debug page or set by runs and
 * tests.
 */
public class ServerEnvStore {

    private static final String PREFS_NAME = "server_env";
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_WEB_URL = "web_url";

    private static final String DEFAULT_SERVER_URL = "https://release.example/";
    private static final String DEFAULT_WEB_URL = "https://release.example/";

    public static String getServerUrl(Context context) {
        // Read on every call, so a value set here is used by the next request.
        return prefs(context).getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    public static String getWebUrl(Context context) {
        return prefs(context).getString(KEY_WEB_URL, DEFAULT_WEB_URL);
    }

    public static void setServerUrl(Context context, String url) {
        // commit() writes to disk before returning and blocks the caller, so the new URL survives
        // an immediate restart.
        prefs(context).edit().putString(KEY_SERVER_URL, url).commit();
    }

    public static void setWebUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_WEB_URL, url).commit();
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context makes any passed context reach the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
