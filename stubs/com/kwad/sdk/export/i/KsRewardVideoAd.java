// Stand-in for the Kuaishou ad SDK's reward video ad (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwad.sdk.video.VideoPlayConfig;

public class KsRewardVideoAd {

    private final long mPosId;
    private RewardAdInteractionListener mListener;

    private boolean mShown;

    KsRewardVideoAd(long posId) {
        mPosId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** A video ad plays once. */
    public boolean isAdEnable() {
        return !mShown;
    }

    /** Plays the video through to its end: start, end, reward verified, page dismissed, in order. */
    public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
        mShown = true;
        Log.d("KsAdSDK", "play reward video of position " + mPosId);
        final RewardAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onVideoPlayStart);
        handler.post(listener::onVideoPlayEnd);
        handler.post(listener::onRewardVerify);
        handler.post(listener::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
