/*
 * Loads one ad through HyAdManager as a view handle that the SDK displays itself. A successful
 * load keeps the handle from the result, and showAd calls show on it, so showAd does nothing until
 * onAdLoad has stored a handle. Dismissal, click, impression and video-end events from the manager
 * are mapped onto the AdLoaderListener, each only when a listener is set. Errors and results
 * without a handle go to onLoadFailed.
 */
package com.obraren.sceneadsdk.ad.loader.hytech;

import android.app.Activity;
import android.view.View;

import com.obraren.hytechad.HyAdManager;
import com.obraren.hytechad.HyAdViewHandle;
import com.obraren.hytechad.listener.HyAdListener;
import com.obraren.hytechad.bean.BaseResult;
import com.obraren.hytechad.bean.HyAdData;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.ad.loader.BaseAdLoader;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;

public class HyAdViewLoader extends BaseAdLoader {

    /**
     * Set only by a successful onAdLoad; null until then, which makes showAd a no-op.
     */
    private HyAdViewHandle handle;

    public HyAdViewLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        super(activity, listener, item, context, config, adKey);
    }

    @Override
    protected void loadAd() {
        HyAdManager.getInstance().loadAd(positionId, adKey, new HyAdListener() {
            @Override
            public void onAdDismissed() {
                if (HyAdViewLoader.this.listener != null) {
                    // A dismissal is reported as two events, page dismissed and then ad closed, in
                    // that order.
                    HyAdViewLoader.this.listener.onPageDismissed();
                    HyAdViewLoader.this.listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(int resultCode) {
                if (HyAdViewLoader.this.listener != null) {
                    HyAdViewLoader.this.listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View adView, int resultCode) {
                if (HyAdViewLoader.this.listener != null) {
                    HyAdViewLoader.this.listener.onAdShowed();
                }
            }

            @Override
            public void onAdLoad(BaseResult<HyAdData> resultData) {
                // Success is judged by the handle alone: a result without one is treated as a
                // failed load, and no error message is sent.
                if (resultData.getHandle() == null) {
                    onLoadFailed();
                    return;
                }
                HyAdViewLoader.this.handle = resultData.getHandle();
                if (HyAdViewLoader.this.listener != null) {
                    HyAdViewLoader.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(String s) {
                onLoadFailed();
                notifyError(s);
            }

            @Override
            public void onVideoEnd() {
                if (HyAdViewLoader.this.listener != null) {
                    HyAdViewLoader.this.listener.onVideoFinish();
                }
            }
        });
    }

    @Override
    protected void showAd() {
        // Guards against showAd being called before a load has succeeded.
        if (handle != null) {
            handle.show();
        }
    }

    @Override
    protected boolean canShowAd() {
        // Always answers true, whether or not a handle has been stored; showAd does its own null
        // check.
        return true;
    }
}
