// Stand-in for the scene SDK's lock-screen feature switch (obfuscated name kept); the switch is stored, no lock screen is shown.
package com.obraren.sceneadsdk.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {

    private static b_2 sInstance;

    private final SharedPreferences mPrefs;

    private b_2(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("sceneadsdk_lockscreen", Context.MODE_PRIVATE);
    }

    public static synchronized b_2 a(Context context) {
        if (sInstance == null) {
            sInstance = new b_2(context);
        }
        return sInstance;
    }

    /** Turns the lock-screen feature on or off. */
    public void a(boolean enabled) {
        mPrefs.edit().putBoolean("enabled", enabled).apply();
    }
}
