/*
 * Shared base for the KsAdSDK loaders, supplying the AdScene that each of them passes with its
 * load request.
 */
package com.obraren.sceneadsdk.ad.loader.kuaishou;

import android.app.Activity;

import com.kwad.sdk.protocol.model.AdScene;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.ad.loader.BaseAdLoader;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;

/**
 * 快手广告加载器基类
 *
 */
public abstract class KsBaseLoader extends BaseAdLoader {

    public KsBaseLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        super(activity, listener, item, context, config, adKey);
    }

    /**
     * Builds the scene from positionId via Long.valueOf. If positionId is a String, it must hold a
     * decimal integer ("1000" gives 1000L); otherwise a NumberFormatException is thrown.
     */
    AdScene buildAdScene() {
        return new AdScene(Long.valueOf(positionId));
    }
}
