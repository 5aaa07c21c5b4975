/*
 * Maps one backend config item to a concrete loader by joining its platform and ad type into a key
 * such as "kuaishou/reward" and switching on it. The platform listener from AdPlatformManager, the
 * LoaderContext that hears events, the load config and the ad id all pass unchanged to the chosen
 * loader's constructor.
 */
package com.obraren.sceneadsdk.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.hytech.HyAdDataLoader;
import com.obraren.sceneadsdk.ad.loader.hytech.HyAdViewLoader;
import com.obraren.sceneadsdk.ad.loader.kuaishou.KsDrawLoader;
import com.obraren.sceneadsdk.ad.loader.kuaishou.KsFeedLoader;
import com.obraren.sceneadsdk.ad.loader.kuaishou.KsFullScreenVideoLoader;
import com.obraren.sceneadsdk.ad.loader.kuaishou.KsNativeLoader;
import com.obraren.sceneadsdk.ad.loader.kuaishou.KsRewardVideoLoader;
import com.obraren.sceneadsdk.ad.source.AdLoaderListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.AdPlatformManager;
import com.obraren.sceneadsdk.core.LoaderContext;

/**
 * Creates the loader for an item's platform and ad type.
 */
public class AdLoaderFactory {

    /**
     * @param listener the platform's listener (AdPlatformManager.getListener)
     * @param context  hears the loader's events
     * @return null when this app has no loader for the item's platform and type
     */
    public static BaseAdLoader create(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adId) {
        // A null platform or type becomes the text "null" here, so such an item falls to default
        // rather than throwing. The case labels are legal because KUAISHOU and HYTECH are
        // compile-time constant strings.
        switch (item.getAdPlatform() + "/" + item.getAdType()) {
            case AdPlatformManager.KUAISHOU + "/native":
                return new KsNativeLoader(activity, listener, item, context, config, adId);
            case AdPlatformManager.KUAISHOU + "/feed":
                return new KsFeedLoader(activity, listener, item, context, config, adId);
            case AdPlatformManager.KUAISHOU + "/draw":
                return new KsDrawLoader(activity, listener, item, context, config, adId);
            case AdPlatformManager.KUAISHOU + "/reward":
                return new KsRewardVideoLoader(activity, listener, item, context, config, adId);
            case AdPlatformManager.KUAISHOU + "/fullscreen":
                return new KsFullScreenVideoLoader(activity, listener, item, context, config, adId);
            case AdPlatformManager.HYTECH + "/data":
                return new HyAdDataLoader(activity, listener, item, context, config, adId);
            case AdPlatformManager.HYTECH + "/view":
                return new HyAdViewLoader(activity, listener, item, context, config, adId);
            // Any other pair, such as "hytech/native" or "kuaishou/data", has no case. AdWorker
            // turns this null into the failure "ad type not supported" for the caller.
            default:
                return null;
        }
    }
}
