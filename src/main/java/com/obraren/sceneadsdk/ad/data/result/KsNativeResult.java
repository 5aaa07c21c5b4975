/*
 * Wraps a Kuaishou native ad so the app can draw it itself. getText and toJson both expose the
 * ad's description. registerView hands the container and one click view to the SDK, whose
 * interaction callbacks are forwarded to the loader's listener as clicks and shows.
 */
package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsNativeAd;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * A Kuaishou native ad. Its show and clicks are reported once it is registered with a view.
 */
public class KsNativeResult extends AdResult<KsNativeAd> {

    public KsNativeResult(KsNativeAd ad, AdLoaderListener listener) {
        super(ad, listener);
    }

    @Override
    public String getText() {
        return ad.getAdDescription();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("description", ad.getAdDescription());
        } catch (JSONException e) {
            // not thrown for a String value
        }
        return json;
    }

    @Override
    public void registerView(ViewGroup container, View clickView) {
        // Only clickView is passed as a clickable view. Each callback checks the listener because
        // AdResult accepts a null one.
        ad.registerViewForInteraction(container, Collections.singletonList(clickView), new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (listener != null) {
                    listener.onAdShowed();
                }
            }
        });
    }
}
