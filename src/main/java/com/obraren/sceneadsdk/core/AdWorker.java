package com.obraren.sceneadsdk.core;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.ad.loader.BaseAdLoader;
import com.obraren.sceneadsdk.ad.source.AdLoaderListener;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ad of an ad position: fetches the position's config from the backend, creates the
 * loader of its first ad and loads it. Events go to the LoaderContext given at creation and to the
 * listener set by setListener.
 */
public class AdWorker {

    private final Activity activity;
    private final String position;
    private final AdLoaderConfig config;
    private final LoaderContext context;
    private AdListener listener;
    private BaseAdLoader loader;
    /** Counts loads, so that the answer of an old load or one after destroy() is dropped. */
    private int loadCount;

    private final LoaderContext events = new LoaderContext() {
        @Override
        public void onAdLoaded() {
            for (LoaderContext target : targets()) {
                target.onAdLoaded();
            }
        }

        @Override
        public void onAdNone() {
            for (LoaderContext target : targets()) {
                target.onAdNone();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            for (LoaderContext target : targets()) {
                target.onAdFailed(msg);
            }
        }

        @Override
        public void onAdClicked() {
            for (LoaderContext target : targets()) {
                target.onAdClicked();
            }
        }

        @Override
        public void onAdShowed() {
            for (LoaderContext target : targets()) {
                target.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            for (LoaderContext target : targets()) {
                target.onAdShowFailed();
            }
        }

        @Override
        public void onAdClosed() {
            for (LoaderContext target : targets()) {
                target.onAdClosed();
            }
        }

        @Override
        public void onVideoFinish() {
            for (LoaderContext target : targets()) {
                target.onVideoFinish();
            }
        }

        @Override
        public void onStimulateSuccess() {
            for (LoaderContext target : targets()) {
                target.onStimulateSuccess();
            }
        }

        @Override
        public void onRewardFinish() {
            for (LoaderContext target : targets()) {
                target.onRewardFinish();
            }
        }
    };

    public AdWorker(Activity activity, String position, AdLoaderConfig config) {
        this(activity, position, config, null);
    }

    public AdWorker(Activity activity, String position, AdLoaderConfig config, LoaderContext listener) {
        this.activity = activity;
        this.position = position;
        this.config = config;
        this.context = listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdLoaderConfig getConfig() {
        return config;
    }

    public void load() {
        releaseLoader();
        final int load = ++loadCount;
        JSONObject body = new JSONObject();
        try {
            body.put("data", new JSONObject().put("position", position));
        } catch (JSONException e) {
            // not thrown for a String value
        }
        new AccountApi(activity).post("api/ad/position", body, PositionConfigBean.class, new NetworkResultHelper<PositionConfigBean>() {
            @Override
            public void onSuccess(PositionConfigBean bean) {
                if (load == loadCount) {
                    loadAd(bean);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (load == loadCount) {
                    events.onAdFailed(error.getCode() + "-" + error.getMsg());
                }
            }
        });
    }

    public void show() {
        if (loader == null) {
            events.onAdShowFailed();
            return;
        }
        loader.show();
    }

    public void destroy() {
        loadCount++;
        releaseLoader();
    }

    private void loadAd(PositionConfigBean bean) {
        if (bean == null || bean.getAdConfig() == null || bean.getAdConfig().isEmpty()) {
            events.onAdFailed("no ad configured for position " + position);
            return;
        }
        PositionConfigBean.PositionConfigItem item = bean.getAdConfig().get(0);
        AdLoaderListener platformListener = AdPlatformManager.getInstance().getListener(item.getAdPlatform());
        if (platformListener == null) {
            events.onAdFailed("ad platform not supported: " + item.getAdPlatform());
            return;
        }
        loader = AdLoaderFactory.create(activity, platformListener, item, events, config, item.getAdId());
        if (loader == null) {
            events.onAdFailed("ad type not supported: " + item.getAdPlatform() + "/" + item.getAdType());
            return;
        }
        loader.load();
    }

    private void releaseLoader() {
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }

    private List<LoaderContext> targets() {
        List<LoaderContext> targets = new ArrayList<>(2);
        if (context != null) {
            targets.add(context);
        }
        if (listener != null) {
            targets.add(listener);
        }
        return targets;
    }
}
