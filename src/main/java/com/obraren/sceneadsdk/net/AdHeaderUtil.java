/*
 * Builds a fresh JSON header for each ad request from SDK constants, the app's package and
 * version, device identity and build, screen size in pixels and network type. Every value is read
 * at call time, so nothing is cached between calls. A failed package lookup drops only the two
 * version keys, and the rest are still filled.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.obraren.sceneadsdk.global.SceneAdsGlobal;
import com.obraren.sceneadsdk.util.net.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header the SDK sends with its ad requests: SDK, app, device and network facts.
 */
public class AdHeaderUtil {

    public static JSONObject build(Context context) {
        JSONObject head = new JSONObject();
        try {
            head.put("platform", "android");
            head.put("sdkVersion", SceneAdsGlobal.sdkVersion);
            head.put("pkgName", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                head.put("appVersion", info.versionName);
                head.put("appVersionCode", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // the running app is always installed
            }
            // ANDROID_ID can be null. JSONObject.put with a null value removes the key, so
            // deviceId is then simply absent from the header.
            head.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            head.put("brand", Build.BRAND);
            head.put("model", Build.MODEL);
            head.put("osVersion", Build.VERSION.RELEASE);
            head.put("sdkInt", Build.VERSION.SDK_INT);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // These come from the current display metrics, so width and height follow the screen's
            // orientation at the time of the call.
            head.put("screenWidth", dm.widthPixels);
            head.put("screenHeight", dm.heightPixels);
            head.put("netType", NetworkUtil.getNetType(context));
        } catch (JSONException e) {
            // keys are fixed and values plain, so put does not fail
        }
        return head;
    }
}
