/*
 * Loads one ad through HyAdManager as raw ad data rather than a ready view. A successful load
 * wraps the result in an HyAdResult, stores it in the inherited adResult and announces onAdLoaded;
 * showAd later hands display to the inherited renderAd. Load errors and empty results go to
 * onLoadFailed, and the manager's click and impression events are passed on to the
 * AdLoaderListener, which is null-checked before each call.
 */
package com.obraren.sceneadsdk.ad.loader.hytech;

import android.app.Activity;
import android.view.View;

import com.obraren.hytechad.HyAdManager;
import com.obraren.hytechad.listener.HyAdListener;
import com.obraren.hytechad.bean.BaseResult;
import com.obraren.hytechad.bean.HyAdData;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.data.result.HyAdResult;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.ad.loader.BaseAdLoader;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;

public class HyAdDataLoader extends BaseAdLoader {

    public HyAdDataLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        super(activity, listener, item, context, config, adKey);
    }

    @Override
    protected void loadAd() {
        // positionId and adKey come from the inherited fields filled by the constructor; every
        // outcome arrives later through the callbacks below, and loadAd itself sets no state.
        HyAdManager.getInstance().loadAd(positionId, adKey, new HyAdListener() {
            @Override
            public void onAdError(String s) {
                // Failure is marked first, then the manager's message is passed on unchanged
                // through notifyError.
                onLoadFailed();
                notifyError(s);
            }

            @Override
            public void onAdLoad(BaseResult<HyAdData> resultData) {
                // A null result, or one with null data, counts as a failed load; unlike onAdError,
                // no message is sent to notifyError here.
                if (resultData == null || resultData.getData() == null) {
                    onLoadFailed();
                    return;
                }
                // The result is stored before onAdLoaded is sent, so a listener reacting to that
                // event already finds adResult set.
                HyAdDataLoader.this.adResult = new HyAdResult(resultData, listener);
                if (HyAdDataLoader.this.listener != null) {
                    HyAdDataLoader.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(int requestCode) {
                if (HyAdDataLoader.this.listener != null) {
                    HyAdDataLoader.this.listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View adView, int requestCode) {
                if (HyAdDataLoader.this.listener != null) {
                    HyAdDataLoader.this.listener.onAdShowed();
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
