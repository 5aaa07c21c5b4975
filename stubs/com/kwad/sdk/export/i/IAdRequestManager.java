// Stand-in for the Kuaishou ad SDK's request manager (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.Collections;
import java.util.List;

/**
 * Answers each load on the main looper with one ad made from the request's position id, or with
 * an error when the SDK is not set up or the position id is not valid.
 */
public class IAdRequestManager {

    private static final int ERROR_NOT_INIT = 40001;
    private static final int ERROR_INVALID_POSITION = 40002;

    private final Context mContext;

    public IAdRequestManager(Context context) {
        mContext = context;
    }

    public void loadNativeAd(AdScene scene, NativeAdListener listener) {
        // This stub makes no network request and answers on a later main-looper turn with one ad
        // built from the position id, while the real Kuaishou SDK fetches ads from its servers, so
        // real answers can arrive later, hold other ads or fail for other reasons.
        post(() -> {
            int code = errorCode(scene);
            if (code != 0) {
                listener.onError(code, errorMessage(code));
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene.getPosId())));
            }
        });
    }

    public void loadFeedAd(AdScene scene, FeedAdListener listener) {
        post(() -> {
            int code = errorCode(scene);
            if (code != 0) {
                listener.onError(code, errorMessage(code));
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene.getPosId())));
            }
        });
    }

    public void loadDrawAd(AdScene scene, DrawAdListener listener) {
        post(() -> {
            int code = errorCode(scene);
            if (code != 0) {
                listener.onError(code, errorMessage(code));
            } else {
                listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd(scene.getPosId())));
            }
        });
    }

    public void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener) {
        post(() -> {
            int code = errorCode(scene);
            if (code != 0) {
                listener.onError(code, errorMessage(code));
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.getPosId())));
            }
        });
    }

    public void loadFullScreenVideoAd(AdScene scene, FullScreenVideoAdListener listener) {
        post(() -> {
            int code = errorCode(scene);
            if (code != 0) {
                listener.onError(code, errorMessage(code));
            } else {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(scene.getPosId())));
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The error code of a request that can't be served, or 0. */
    private int errorCode(AdScene scene) {
        if (mContext == null) {
            return ERROR_NOT_INIT;
        }
        if (scene == null || scene.getPosId() <= 0) {
            return ERROR_INVALID_POSITION;
        }
        return 0;
    }

    private static String errorMessage(int code) {
        return code == ERROR_NOT_INIT ? "KsAdSDK not initialised" : "invalid position id";
    }

    /** An ad's view: its first attach to a window is the ad's show, a click on it an ad click. */
    static View newAdView(Context context, String text, Runnable onClick, Runnable onShow) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }
}
