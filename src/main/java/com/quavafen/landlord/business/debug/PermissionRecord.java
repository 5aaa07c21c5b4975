package com.quavafen.landlord.business.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.base.util.ClipboardUtil;

/**
 * Record of the device identity values: the debug overrides of channel and device id (saved,
 * then applied together; cleared back to the defaults) and the default device id, which is read
 * again after permission results (a granted phone-state permission can change it).
 */
public class PermissionRecord {

    private static final String PREFS_NAME = "debug_overrides";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String sPendingChannel;
    private static String sPendingDeviceId;
    private static String sDefaultDeviceId;
    // The application the default id was read for
    private static Context sDefaultDeviceIdApp;

    public static synchronized void saveChannel(Context context, String channel) {
        sPendingChannel = channel;
    }

    public static synchronized void saveDeviceId(String deviceId) {
        sPendingDeviceId = deviceId;
    }

    /**
     * Stores the saved overrides; from now on they replace the defaults.
     */
    public static synchronized void applyChanges() {
        Context context = StepGiftApplication.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (sPendingChannel != null) {
            editor.putString(KEY_CHANNEL, sPendingChannel);
        }
        if (sPendingDeviceId != null) {
            editor.putString(KEY_DEVICE_ID, sPendingDeviceId);
        }
        editor.commit();
        sPendingChannel = null;
        sPendingDeviceId = null;
    }

    public static synchronized void clear(Context context) {
        sPendingChannel = null;
        sPendingDeviceId = null;
        sDefaultDeviceId = null;
        prefs(context).edit().clear().commit();
    }

    /**
     * Called after each permission result: reads the default device id again.
     */
    public static synchronized void update() {
        Context context = StepGiftApplication.getContext();
        sDefaultDeviceId = null;
        if (context != null) {
            readDefaultDeviceId(context);
        }
    }

    /**
     * The applied channel override, or null.
     */
    public static synchronized String getChannel(Context context) {
        String channel = prefs(context).getString(KEY_CHANNEL, null);
        return TextUtils.isEmpty(channel) ? null : channel;
    }

    /**
     * The applied device id override, else the default device id.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = prefs(context).getString(KEY_DEVICE_ID, null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (sDefaultDeviceId == null || sDefaultDeviceIdApp != context.getApplicationContext()) {
            readDefaultDeviceId(context);
        }
        return sDefaultDeviceId;
    }

    private static void readDefaultDeviceId(Context context) {
        sDefaultDeviceId = ClipboardUtil.getDefaultDeviceId(context);
        sDefaultDeviceIdApp = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
