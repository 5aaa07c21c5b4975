package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.hytechad.bean.BaseResult;
import com.obraren.hytechad.bean.HyAdData;
import com.obraren.sceneadsdk.ad.listener.AdLoaderListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Hytech data ad. Its show and clicks reach the loader through the SDK's own listener once it
 * is registered with a view.
 */
public class HyAdResult extends AdResult<HyAdData> {

    public HyAdResult(BaseResult<HyAdData> result, AdLoaderListener listener) {
        super(result.getData(), listener);
    }

    @Override
    public String getText() {
        return ad.getTitle();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", ad.getTitle());
        } catch (JSONException e) {
            // not thrown for a String value
        }
        return json;
    }

    @Override
    public void registerView(ViewGroup container, View clickView) {
        ad.registerView(clickView);
    }
}
