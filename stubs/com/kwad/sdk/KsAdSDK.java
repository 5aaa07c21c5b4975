// Stand-in for the Kuaishou ad SDK's entry point (outside code, no registry serves it).
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {

    private static IAdRequestManager sAdManager = new IAdRequestManager(null);

    public static void init(Context context) {
        sAdManager = new IAdRequestManager(context.getApplicationContext());
    }

    /** Before init() the manager answers every load with an error. */
    public static IAdRequestManager getAdManager() {
        return sAdManager;
    }
}
