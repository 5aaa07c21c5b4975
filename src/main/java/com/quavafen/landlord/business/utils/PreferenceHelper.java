package com.quavafen.landlord.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general preferences. Values are visible as soon as they are put; commit() writes
 * them to disk before it returns.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "app_preferences";

    private static PreferenceHelper sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPrefs;

    private PreferenceHelper(Context appContext) {
        mAppContext = appContext;
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application (e.g. a new test run) gets its own preferences
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new PreferenceHelper(appContext);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean commit() {
        return mPrefs.edit().commit();
    }
}
