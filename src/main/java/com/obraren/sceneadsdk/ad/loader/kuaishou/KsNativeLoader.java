/*
 * Loads a KsNativeAd for self-rendering through KsAdSDK. The first ad of the result is wrapped,
 * together with the listener, in a KsNativeResult stored in the inherited adResult, and showAd
 * hands display to renderAd. Unlike the other KsAdSDK loaders here, this class attaches no
 * interaction listener itself.
 */
package com.obraren.sceneadsdk.ad.loader.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.data.result.KsNativeResult;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;
import com.obraren.sceneadsdk.log.AdLogger;

import java.util.List;

/**
 * 快手原生自渲染广告加载
 *
 */
public class KsNativeLoader extends KsBaseLoader {

    public KsNativeLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        super(activity, listener, item, context, config, adKey);
    }

    @Override
    protected void loadAd() {
        AdScene scene = buildAdScene();
        KsAdSDK.getAdManager().loadNativeAd(scene, new IAdRequestManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Only a fixed text is logged; the code and message go out through notifyError as
                // "code-msg".
                AdLogger.debug(null, "KuaiShouLoader3 onError");
                onLoadFailed();
                notifyError(code + "-" + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty list is a failed load; otherwise only the first ad is used.
                if (list == null || list.isEmpty()) {
                    onLoadFailed();
                    return;
                }
                // Stored before onAdLoaded is sent, so listeners reacting to that event find
                // adResult already set.
                adResult = new KsNativeResult(list.get(0), listener);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void showAd() {
        // Display is left entirely to the inherited renderAd.
        renderAd();
    }
}
