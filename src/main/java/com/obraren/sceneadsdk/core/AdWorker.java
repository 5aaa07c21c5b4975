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

/**
 * Loads the ad of an ad position: fetches the position's config from the backend, creates the
 * loader of its first ad and loads it. Events go to the LoaderContext given at creation or to the
 * listener set by setListener.
 */
public class AdWorker {

    private final Activity activity;
    private final String position;
    private final AdLoaderConfig config;
    private LoaderContext context;
    private BaseAdLoader loader;
    /** Counts loads, so that the answer of an old load or one after destroy() is dropped. */
    private int loadCount;

    public AdWorker(Activity activity, String position, AdLoaderConfig config) {
        this(activity, position, config, null);
    }

    public AdWorker(Activity activity, String position, AdLoaderConfig config, LoaderContext listener) {
        this.activity = activity;
        this.position = position;
        this.config = config;
        // an AdListener set later takes the events; until then they go nowhere
        this.context = listener != null ? listener : new AdListener() {
        };
    }

    public void setListener(AdListener listener) {
        this.context = listener;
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
                    context.onAdFailed(error.getCode() + "-" + error.getMsg());
                }
            }
        });
    }

    public void show() {
        if (loader == null) {
            context.onAdShowFailed();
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
            context.onAdFailed("no ad configured for position " + position);
            return;
        }
        PositionConfigBean.PositionConfigItem item = bean.getAdConfig().get(0);
        AdLoaderListener platformListener = AdPlatformManager.getInstance().getListener(item.getAdPlatform());
        if (platformListener == null) {
            context.onAdFailed("ad platform not supported: " + item.getAdPlatform());
            return;
        }
        loader = AdLoaderFactory.create(activity, platformListener, item, context, config, item.getAdId());
        if (loader == null) {
            context.onAdFailed("ad type not supported: " + item.getAdPlatform() + "/" + item.getAdType());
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
}
