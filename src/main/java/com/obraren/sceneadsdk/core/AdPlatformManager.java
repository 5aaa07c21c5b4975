/*
 * Keeps one process-wide registry of the supported ad platforms, keyed by KUAISHOU and HYTECH.
 * init starts both platforms' SDKs and then puts a logging listener for each into the map.
 * getListener serves those listeners to AdWorker, which rejects any item whose platform has none.
 * Before init, getListener returns null for every platform.
 */
package com.obraren.sceneadsdk.core;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;
import com.obraren.hytechad.HyAdManager;
import com.obraren.sceneadsdk.ad.source.AdLoaderListener;
import com.obraren.sceneadsdk.log.AdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad platforms this app supports, registered at start by {@link #init(Context)}.
 */
public class AdPlatformManager {

    public static final String KUAISHOU = "kuaishou";
    public static final String HYTECH = "hytech";

    private static final AdPlatformManager INSTANCE = new AdPlatformManager();

    /**
     * A plain HashMap with no synchronization. A second init replaces both listeners with fresh
     * ones rather than adding entries.
     */
    private final Map<String, AdLoaderListener> listeners = new HashMap<>();

    public static AdPlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the platforms' SDKs up and registers them.
     */
    public void init(Context context) {
        // The SDKs start before the listeners are registered. If either SDK init throws, the puts
        // below are never reached and getListener keeps returning null for both platforms.
        KsAdSDK.init(context);
        HyAdManager.getInstance().init(context);
        listeners.put(KUAISHOU, new PlatformListener(KUAISHOU));
        listeners.put(HYTECH, new PlatformListener(HYTECH));
    }

    /**
     * The listener of a registered platform, or null when this app does not support it.
     */
    public AdLoaderListener getListener(String platform) {
        return listeners.get(platform);
    }

    /**
     * Logs the events of the platform's loaders.
     */
    private static class PlatformListener implements AdLoaderListener {

        private final String platform;

        PlatformListener(String platform) {
            this.platform = platform;
        }

        /**
         * A null tag makes AdLogger fall back to its default tag. The platform name prefixes the
         * event, e.g. "kuaishou onAdClicked".
         */
        private void log(String event) {
            AdLogger.debug(null, platform + " " + event);
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
        }

        @Override
        public void onAdShowed() {
            log("onAdShowed");
        }

        @Override
        public void onPageDismissed() {
            log("onPageDismissed");
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onVideoFinish() {
            log("onVideoFinish");
        }

        @Override
        public void onRewardVerified() {
            log("onRewardVerified");
        }

        @Override
        public void onSkippedVideo() {
            log("onSkippedVideo");
        }
    }
}
