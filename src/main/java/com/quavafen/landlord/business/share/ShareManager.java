/*
 * Holds share parameters in one shared instance. setParams parses them, and share() sends title,
 * text and url from the last parsed set to WeChat.
 */
package com.quavafen.landlord.business.share;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares what a page asks for to WeChat. Params (JSON): title, text, url.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private JSONObject mParams = new JSONObject();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareManager setParams(String json) {
        try {
            // Invalid JSON resets to an empty set, so share() then passes empty strings, since
            // optString gives "" for missing keys.
            mParams = new JSONObject(json);
        } catch (JSONException e) {
            mParams = new JSONObject();
        }
        return this;
    }

    public void share(Activity activity, UMShareListener listener) {
        UMShareAPI.get(activity).share(activity, mParams.optString("title"), mParams.optString("text"),
                mParams.optString("url"), SHARE_MEDIA.WEIXIN, listener);
    }
}
