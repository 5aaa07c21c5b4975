// Stand-in for the share SDK's share and WeChat sign-in API (outside service; answers only with an identity a run or test sets).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code of a platform-info (profile) request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sInstance = new UMShareAPI();

    private static Map<String, String> sTestIdentity;

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** The identity getPlatformInfo answers with (keys openid, unionid, iconurl, name); null = none. */
    public static void setTestIdentity(Map<String, String> identity) {
        sTestIdentity = identity == null ? null : new HashMap<>(identity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform screen is opened here, so no result comes back to hand on.
    }

    /** Answers with the identity set by setTestIdentity, or cancels when none is set. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (sTestIdentity == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(sTestIdentity));
        }
    }

    /** Reports the share's start, then its result, or an error when there is no url to share. */
    public void share(Activity activity, String title, String text, String url, SHARE_MEDIA platform, UMShareListener listener) {
        listener.onStart(platform);
        if (TextUtils.isEmpty(url)) {
            listener.onError(platform, new IllegalArgumentException("nothing to share: empty url"));
        } else {
            Log.d("UMShareAPI", "share to " + platform + ": " + title + " " + url);
            listener.onResult(platform);
        }
    }
}
