/*
 * Assorted device helpers: copying text to the clipboard, reading the status bar height, checking
 * connectivity, and producing a default device id. getDefaultDeviceId tries the IMEI through
 * readImei, then ANDROID_ID, then a random id saved in private preferences, so the last fallback
 * stays the same across calls until app data is cleared.
 */
package com.quavafen.landlord.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * Clipboard, status bar, network and default device id helpers.
 */
public class ClipboardUtil {

    /**
     * Name of the preferences file that holds the generated id under KEY_GENERATED_ID.
     */
    private static final String PREFS_NAME = "device_id";
    private static final String KEY_GENERATED_ID = "generated_device_id";
    // A value some devices report for every unit, so it does not identify one
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label is null, so only the text is stored; when the clipboard service is
            // missing, nothing happens.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; an id of 0 means the system defines none, so
        // the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but not yet connected counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The device id without any debug override: the IMEI when the phone-state permission allows
     * reading it, else ANDROID_ID, else a random id generated once and kept in preferences.
     */
    public static String getDefaultDeviceId(Context context) {
        String imei = readImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty values and the known shared value are both rejected, so two devices never get that
        // same value as their id.
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String generated = prefs.getString(KEY_GENERATED_ID, null);
        if (TextUtils.isEmpty(generated)) {
            // A random UUID with its four dashes removed, which leaves 32 hex characters.
            generated = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned and every
            // later call reads the same value.
            prefs.edit().putString(KEY_GENERATED_ID, generated).commit();
        }
        return generated;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        // Without the phone-state permission, no attempt is made to read the IMEI, and null sends
        // the caller on to ANDROID_ID.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                return null;
            }
            // getImei exists from API 26 onward; older releases use getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
        } catch (Exception e) {
            // Not readable for ordinary apps on newer Android
            return null;
        }
    }
}
