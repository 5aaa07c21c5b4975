package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;

import org.json.JSONObject;

/**
 * A loaded ad that the app draws itself (a page from its JSON, or a loader's renderAd).
 *
 * @param <T> the ad network's ad object
 */
public abstract class AdResult<T> {

    protected final T ad;
    /** The loader's listener, which hears the ad's events. */
    protected final AdLoaderListener listener;

    protected AdResult(T ad, AdLoaderListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /** The ad's text to draw. */
    public abstract String getText();

    /** The ad's data for the page. */
    public abstract JSONObject toJson();

    /**
     * Tells the network that the ad is shown in container through clickView: a click on
     * clickView is an ad click.
     */
    public abstract void registerView(ViewGroup container, View clickView);
}
