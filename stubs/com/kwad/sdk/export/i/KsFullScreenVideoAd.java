// Stand-in for the Kuaishou ad SDK's full-screen video ad (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwad.sdk.video.VideoPlayConfig;

public class KsFullScreenVideoAd {

    private final long mPosId;
    private FullScreenVideoAdInteractionListener mListener;

    private boolean mShown;

    KsFullScreenVideoAd(long posId) {
        mPosId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /** A video ad plays once. */
    public boolean isAdEnable() {
        return !mShown;
    }

    /** Plays the video through to its end (not skipped): start, end, page dismissed, in order. */
    public void showFullScreenVideoAd(Activity activity, VideoPlayConfig config) {
        mShown = true;
        Log.d("KsAdSDK", "play full-screen video of position " + mPosId);
        final FullScreenVideoAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onVideoPlayStart);
        handler.post(listener::onVideoPlayEnd);
        handler.post(listener::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
