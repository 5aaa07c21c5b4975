/*
 * Reads the FLAG_DEBUGGABLE bit of the running application's info, and reports false while no
 * application context is available yet.
 */
package com.quavafen.landlord.business.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavafen.landlord.application.StepGiftApplication;

/**
 * Whether this is a debug (debuggable) build.
 */
public class DebugFlags {

    public static boolean isDebug() {
        Context context = StepGiftApplication.getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
