/*
 * Keeps the SDK's process-wide state in static fields for callers such as a web bridge. init must
 * run first: it stores the Application and builds Params, and sign, the page openers and
 * sendMessage dereference these without checks. Every page opener goes through
 * SdkFeatureActivity.start with a page type and one text argument.
 */
package com.obraren.sceneadsdk.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.feature.SdkFeatureActivity;
import com.obraren.sceneadsdk.global.SceneAdsGlobal;
import com.obraren.sceneadsdk.offerwallAd.provider.self.SelfDownloadManager;
import com.obraren.sceneadsdk.util.net.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Entry of the scene SDK: set up once by the application, then used by the web bridge.
 */
public class SdkCore {

    private static final String TAG = "SdkCore";

    /** Broadcast (to this app only) carrying a page's message: extras "tag" and "message". */
    public static final String ACTION_MESSAGE = "com.obraren.sceneadsdk.action.MESSAGE";

    private static Application sApplication;
    private static Params sParams;
    /**
     * Starts empty and never becomes null, because setStartFrom maps null to "". getStatus and
     * openOfferWall therefore always get a string.
     */
    private static String sStartFrom = "";

    public static void init(Application application) {
        sApplication = application;
        // The app id is the application's package name, so it is both sign's key and getStatus's
        // appId.
        sParams = new Params(application.getPackageName());
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Params getParams() {
        return sParams;
    }

    /** HMAC-SHA256 of the text keyed with the app id, as lower-case hex. */
    public static String sign(String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        // sParams is read unguarded, so calling sign before init throws NullPointerException. Key
        // and text are both encoded as UTF-8.
        mac.init(new SecretKeySpec(sParams.getAppId().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff turns a negative byte into 0..255, and %02x pads it to two digits.
            // For example, byte -1 gives "ff" and byte 10 gives "0a", so a 32-byte digest yields
            // 64 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getStatus(Context context) throws JSONException {
        JSONObject status = new JSONObject();
        status.put("sdkVersion", SceneAdsGlobal.sdkVersion);
        // Unlike sign, this works before init: inited reads false and appId falls back to "".
        status.put("inited", sParams != null);
        status.put("appId", sParams != null ? sParams.getAppId() : "");
        status.put("startFrom", sStartFrom);
        status.put("netType", NetworkUtil.getNetType(context));
        status.put("downloads", SelfDownloadManager.getInstance().toJson());
        return status.toString();
    }

    public static void setStartFrom(String startFrom) {
        sStartFrom = startFrom == null ? "" : startFrom;
    }

    public static void openWheelPage(String startFrom) {
        // The wheel page gets the caller's startFrom, not the stored sStartFrom that openOfferWall
        // sends.
        SdkFeatureActivity.start(sApplication, "wheel", startFrom);
    }

    public static void showGeneralWinningDialog(String json) {
        SdkFeatureActivity.start(sApplication, "generalWinningDialog", json);
    }

    public static void openOfferWall() {
        SdkFeatureActivity.start(sApplication, "offerWall", sStartFrom);
    }

    /** Opens the SDK page named by the json's "type", handing it the whole json. */
    public static void launchPage(Context context, String json) {
        String type;
        try {
            // optString yields "" when "type" is missing, so the isEmpty check catches both a
            // missing and an empty type. Malformed text or a JSON array throws here and is only
            // logged.
            type = new JSONObject(json).optString("type");
        } catch (JSONException e) {
            Log.w(TAG, "launchPage: not a json object: " + json);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            Log.w(TAG, "launchPage: no type in " + json);
            return;
        }
        // The page receives the whole original text, type included. For example,
        // {"type":"wheel","x":1} opens page "wheel" with that same string.
        SdkFeatureActivity.start(context, type, json);
    }

    public static void login() {
        ARouter.getInstance().build("/account/login").navigation();
    }

    /** Refreshes the state of the SDK's own downloads from the files on disk. */
    public static void refreshDownloads() {
        SelfDownloadManager.getInstance().refresh();
    }

    public static void sendMessage(String tag, String message) {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(sApplication.getPackageName());
        intent.putExtra("tag", tag);
        intent.putExtra("message", message);
        sApplication.sendBroadcast(intent);
    }

    /**
     * Created only by init, since the constructor is package-private. The step data supplier stays
     * null until the host sets one, so readers must handle null.
     */
    public static class Params {

        /** Supplies the current step data as text. */
        public interface StepDataSupplier {
            String get();
        }

        private final String mAppId;
        private StepDataSupplier mStepDataSupplier;

        Params(String appId) {
            mAppId = appId;
        }

        public String getAppId() {
            return mAppId;
        }

        public StepDataSupplier getStepDataSupplier() {
            return mStepDataSupplier;
        }

        public void setStepDataSupplier(StepDataSupplier supplier) {
            mStepDataSupplier = supplier;
        }
    }
}
