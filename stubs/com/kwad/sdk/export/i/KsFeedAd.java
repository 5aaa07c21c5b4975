// Stand-in for the Kuaishou ad SDK's feed ad (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public class KsFeedAd {

    private final long mPosId;
    private AdInteractionListener mListener;
    private View mFeedView;

    KsFeedAd(long posId) {
        mPosId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getFeedView(Context context) {
        // This stub's view is only a text label naming the position id, where the real SDK renders
        // the feed ad's fetched content.
        if (mFeedView == null) {
            mFeedView = IAdRequestManager.newAdView(context, "Kuaishou feed ad " + mPosId,
                    () -> {
                        if (mListener != null) {
                            mListener.onAdClicked();
                        }
                    },
                    () -> {
                        if (mListener != null) {
                            mListener.onAdShow();
                        }
                    });
        }
        return mFeedView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
