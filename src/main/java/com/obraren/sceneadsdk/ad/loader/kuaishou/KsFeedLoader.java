/*
 * Loads a KsFeedAd through KsAdSDK using the scene from buildAdScene and keeps the first ad of the
 * returned list. Click and impression callbacks are wired to the AdLoaderListener before
 * onAdLoaded is sent. showAd then places the ad's feed view into the container's view group, so it
 * does nothing until a load has succeeded. Errors and null or empty lists end in onLoadFailed.
 */
package com.obraren.sceneadsdk.ad.loader.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;
import com.obraren.sceneadsdk.log.AdLogger;

import java.util.List;

/**
 * 快手信息流广告加载
 *
 */
public class KsFeedLoader extends KsBaseLoader {

    /**
     * First ad from the last successful load; null until then, which makes showAd a no-op.
     */
    private KsFeedAd feedAd;

    public KsFeedLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        super(activity, listener, item, context, config, adKey);
    }

    @Override
    protected void loadAd() {
        KsAdSDK.getAdManager().loadFeedAd(buildAdScene(), new IAdRequestManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                AdLogger.info(null, "KuaiShouLoader onError, code: " + code + ", message: " + msg);
                onLoadFailed();
                // Code and message are joined with a dash, e.g. code 40003 with message "no ad"
                // becomes "40003-no ad".
                notifyError(code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AdLogger.info(null, "onFeedAdLoad");
                // Any ads after the first are dropped; a null or empty list is a failed load, and
                // no message is sent.
                if (list != null && list.size() > 0) {
                    feedAd = list.get(0);
                    // Wired before onAdLoaded fires, so events from a show triggered inside that
                    // callback still reach the listener.
                    feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger.debug(null, "ksloader onAdClicked");
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger.debug(null, "ksloader onAdShow");
                            if (listener != null) {
                                listener.onAdShowed();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {

                        }
                    });

                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    onLoadFailed();
                }
            }
        });
    }

    @Override
    protected void showAd() {
        // The feed view is added only once: after it has a parent, later calls skip it, since
        // Android's addView rejects a child that already has a parent. A missing container or
        // container view also makes this a no-op.
        if (feedAd != null && feedAd.getFeedView(activity).getParent() == null && container != null && container.getView() != null) {
            container.getView().addView(feedAd.getFeedView(activity));
        }
    }
}
