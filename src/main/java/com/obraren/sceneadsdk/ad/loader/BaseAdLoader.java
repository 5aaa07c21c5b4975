package com.obraren.sceneadsdk.ad.loader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.data.result.AdResult;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.LoaderContext;

/**
 * Loads and shows one ad of one platform. Subclasses talk to the platform's SDK in loadAd() and
 * showAd(), and report what happens through {@link #listener}.
 */
public abstract class BaseAdLoader {

    /** Where an ad view goes when shown. */
    protected interface AdContainer {
        ViewGroup getView();
    }

    protected final Activity activity;
    /** Passes each event on to the platform's listener and to the caller's LoaderContext. */
    protected final AdLoaderListener listener;
    protected final String positionId;
    protected final String adKey;
    /** Null when the loader was created without a config. */
    protected final AdContainer container;
    protected AdResult<?> adResult;

    private final AdLoaderListener platformListener;
    private final LoaderContext context;
    private boolean loaded;
    private boolean destroyed;

    public BaseAdLoader(Activity activity, AdLoaderListener listener, PositionConfigBean.PositionConfigItem item, LoaderContext context, AdLoaderConfig config, String adKey) {
        this.activity = activity;
        this.platformListener = listener;
        this.context = context;
        this.listener = new Events();
        this.positionId = item.getPositionId();
        this.adKey = adKey;
        this.container = config == null ? null : config::getAdContainer;
    }

    protected abstract void loadAd();

    protected abstract void showAd();

    /**
     * Whether the ad shows by itself (full-screen video, a view handle) rather than in the
     * container.
     */
    protected boolean canShowAd() {
        return false;
    }

    public void load() {
        loaded = false;
        adResult = null;
        loadAd();
    }

    public void show() {
        if (destroyed) {
            return;
        }
        if (!loaded || (!canShowAd() && (container == null || container.getView() == null))) {
            if (context != null) {
                context.onAdShowFailed();
            }
            return;
        }
        showAd();
    }

    public void destroy() {
        destroyed = true;
        adResult = null;
    }

    public AdResult<?> getAdResult() {
        return adResult;
    }

    /**
     * The load ended without an ad. An error text, if any, follows through notifyError.
     */
    protected void onLoadFailed() {
        loaded = false;
        if (!destroyed && context != null) {
            context.onAdNone();
        }
    }

    protected void notifyError(String msg) {
        if (!destroyed && context != null) {
            context.onAdFailed(msg);
        }
    }

    /**
     * Draws the loaded adResult into the container; a click on it is an ad click.
     */
    protected void renderAd() {
        if (adResult == null || container == null || container.getView() == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(adResult.getText());
        container.getView().addView(view);
        adResult.registerView(container.getView(), view);
    }

    private class Events implements AdLoaderListener {

        @Override
        public void onAdLoaded() {
            loaded = true;
            if (destroyed) {
                return;
            }
            if (platformListener != null) {
                platformListener.onAdLoaded();
            }
            if (context != null) {
                context.onAdLoaded();
            }
        }

        @Override
        public void onAdClicked() {
            if (destroyed) {
                return;
            }
            if (platformListener != null) {
                platformListener.onAdClicked();
            }
            if (context != null) {
                context.onAdClicked();
            }
        }

        @Override
        public void onAdShowed() {
            if (destroyed) {
                return;
            }
            if (platformListener != null) {
                platformListener.onAdShowed();
            }
            if (context != null) {
                context.onAdShowed();
            }
        }

        @Override
        public void onPageDismissed() {
            // The caller hears of it through the onAdClosed that follows.
            if (!destroyed && platformListener != null) {
                platformListener.onPageDismissed();
            }
        }

        @Override
        public void onAdClosed() {
            if (destroyed) {
                return;
            }
            if (platformListener != null) {
                platformListener.onAdClosed();
            }
            if (context != null) {
                context.onAdClosed();
            }
        }

        @Override
        public void onVideoFinish() {
            if (destroyed) {
                return;
            }
            if (platformListener != null) {
                platformListener.onVideoFinish();
            }
            if (context != null) {
                context.onVideoFinish();
            }
        }

        @Override
        public void onRewardVerified() {
            if (destroyed) {
                return;
            }
            if (platformListener != null) {
                platformListener.onRewardVerified();
            }
            if (context != null) {
                context.onStimulateSuccess();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (!destroyed && platformListener != null) {
                platformListener.onSkippedVideo();
            }
        }
    }
}
