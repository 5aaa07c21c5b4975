package com.quavafen.landlord.business.share;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares what a page asks for. Params (JSON): title, text, url, platform (a SHARE_MEDIA name,
 * WEIXIN when missing or unknown).
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private JSONObject mParams = new JSONObject();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareManager setParams(String json) {
        try {
            mParams = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            mParams = new JSONObject();
        }
        return this;
    }

    public void share(Activity activity, UMShareListener listener) {
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        String platform = mParams.optString("platform");
        if (!platform.isEmpty()) {
            try {
                media = SHARE_MEDIA.valueOf(platform.toUpperCase());
            } catch (IllegalArgumentException ignored) {
            }
        }
        UMShareAPI.get(activity).share(activity, mParams.optString("title"), mParams.optString("text"),
                mParams.optString("url"), media, listener);
    }
}
