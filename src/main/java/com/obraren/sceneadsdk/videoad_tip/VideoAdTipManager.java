/*
 * Shows a list of tips as one long toast with one line per tip, and keeps that toast so the next
 * show or hide can cancel it. The singleton holds the application context from its first caller.
 */
package com.obraren.sceneadsdk.videoad_tip;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the page's tips for a video ad (one line each) until hidden.
 */
public class VideoAdTipManager {

    private static VideoAdTipManager sInstance;

    private final Context mContext;
    private Toast mToast;

    private VideoAdTipManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized VideoAdTipManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoAdTipManager(context);
        }
        return sInstance;
    }

    /** Items are texts, or objects with a "text". */
    public void show(JSONArray tips) {
        // Any tip already on screen is cancelled first, so a null or empty list just hides it.
        hide();
        if (tips == null || tips.length() == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tips.length(); i++) {
            Object item = tips.opt(i);
            // An object without a "text" field gives an empty line; any other item is turned into
            // text with String.valueOf.
            String line = item instanceof JSONObject ? ((JSONObject) item).optString("text") : String.valueOf(item);
            // A newline goes only between lines, so tips [a, b] produce "a" and "b" on two lines.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        mToast.show();
    }

    public void hide() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
