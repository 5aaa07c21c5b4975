// Stand-in for the Hytech ad SDK's manager (outside code, no registry serves it).
package com.obraren.hytechad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obraren.hytechad.bean.BaseResult;
import com.obraren.hytechad.bean.HyAdData;
import com.obraren.hytechad.listener.HyAdListener;

/**
 * Answers each load on the main looper with one ad made from the request's position id, or with
 * an error when the SDK is not set up or the position id is not a number.
 */
public class HyAdManager {

    private static final HyAdManager sInstance = new HyAdManager();

    private Context mContext;
    private int mRequestCount;

    public static HyAdManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void loadAd(final String positionId, String adKey, final HyAdListener listener) {
        final int requestCode = ++mRequestCount;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mContext == null) {
                listener.onAdError("HyAdManager not initialised");
            } else if (TextUtils.isEmpty(positionId) || !TextUtils.isDigitsOnly(positionId)) {
                listener.onAdError("invalid position id: " + positionId);
            } else {
                HyAdData data = new HyAdData(positionId, requestCode, listener);
                HyAdViewHandle handle = new HyAdViewHandle(mContext, positionId, requestCode, listener);
                listener.onAdLoad(new BaseResult<>(data, handle));
            }
        });
    }
}
