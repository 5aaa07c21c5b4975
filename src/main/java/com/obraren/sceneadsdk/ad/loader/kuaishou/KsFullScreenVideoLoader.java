/*
 * Loads a KsFullScreenVideoAd through KsAdSDK and plays it full screen in the activity. The load
 * callback keeps the first ad and attaches a listener before sending onAdLoaded. That listener
 * maps play start to onAdShowed, play end to onVideoFinish, skip to onSkippedVideo, click to
 * onAdClicked, and page dismissal to onPageDismissed followed by onAdClosed. showAd plays only
 * when an ad was kept, the SDK reports it enabled, and an activity is present; canShowAd always
 * answers true.
 */
package com.obraren.sceneadsdk.ad.loader.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;
import com.obraren.sceneadsdk.log.AdLogger;

import java.util.List;

/**
 * 快手全屏视频广告加载
 *
 */
public class KsFullScreenVideoLoader extends KsBaseLoader {

    /**
     * First ad from the last successful load; null until then.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenVideoLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        super(activity, listener, item, context, config, adKey);
    }

    @Override
    protected void loadAd() {
        KsAdSDK.getAdManager().loadFullScreenVideoAd(buildAdScene(), new IAdRequestManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                AdLogger.info(null, "KuaiShouLoader onError, code: " + code + ", message: " + msg);
                onLoadFailed();
                // The reported error is "code-msg", e.g. code 40003 with message "no ad" gives
                // "40003-no ad".
                notifyError(code + "-" + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                AdLogger.info(null, "onRewardVideoAdLoad");
                // Only the first ad is kept; a null or empty list is a failed load without an
                // error message.
                if (list != null && list.size() > 0) {
                    fullScreenVideoAd = list.get(0);
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger.debug(null, "ksloader onAdClicked");
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            AdLogger.debug(null, "ksloader onPageDismiss");
                            if (listener != null) {
                                // Dismissal is reported as two events, page dismissed first and
                                // then ad closed.
                                listener.onPageDismissed();
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            // Playback errors are only logged: the listener receives neither a
                            // failure nor a close event for them.
                            AdLogger.debug(null, "ksloader onVideoPlayError code=" + code + ",extra=" + extra);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLogger.debug(null, "ksloader onVideoPlayEnd");
                            if (listener != null) {
                                listener.onVideoFinish();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdLogger.debug(null, "ksloader onVideoPlayStart");
                            if (listener != null) {
                                // Impressions are counted when video playback starts; this
                                // listener has no separate show callback.
                                listener.onAdShowed();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            AdLogger.debug(null, "ksloader onSkippedVideo");
                            if (listener != null) {
                                listener.onSkippedVideo();
                            }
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
        // showAd does nothing unless an ad was loaded, the SDK still reports it enabled, and an
        // activity is present.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // Portrait playback; the config is built anew on every call.
            VideoPlayConfig config = new VideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    protected boolean canShowAd() {
        // Answers true regardless of load state; the checks in showAd decide whether anything
        // plays.
        return true;
    }
}
