package com.quavafen.landlord.business.stats;

import android.util.Log;

import org.json.JSONObject;

/**
 * App events for analytics (written to the log; no analytics service is linked).
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void track(String event, JSONObject props) {
        Log.i(TAG, event + " " + (props != null ? props.toString() : "{}"));
    }

    public static void track(String event, String value) {
        Log.i(TAG, event + " " + value);
    }
}
