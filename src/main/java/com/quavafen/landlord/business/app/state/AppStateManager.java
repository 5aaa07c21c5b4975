package com.quavafen.landlord.business.app.state;

import android.util.Log;

import com.quavafen.landlord.business.cleanup.core.ResourceReleaser;

/**
 * App-wide state kept for the running process.
 */
public class AppStateManager {

    private static final String TAG = "AppStateManager";

    private static boolean sProtocolState;

    public static void setProtocolState(boolean state) {
        sProtocolState = state;
    }

    /**
     * The user left the app from the main screen: the process may live on, so the state of this
     * run is reset and held memory released.
     */
    public static void onAppExit() {
        Log.i(TAG, "app exit, protocol state was " + sProtocolState);
        sProtocolState = false;
        ResourceReleaser.release();
    }
}
