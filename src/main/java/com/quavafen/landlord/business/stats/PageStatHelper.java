package com.quavafen.landlord.business.stats;

import android.util.Log;

/**
 * Page and click statistics (written to the log; no analytics service is linked).
 */
public class PageStatHelper {

    private static final String TAG = "PageStatHelper";

    public static void track(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackWebPage(String title, String url) {
        Log.i(TAG, "web page " + title + " " + url);
    }
}
