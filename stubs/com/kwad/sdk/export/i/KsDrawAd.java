// Stand-in for the Kuaishou ad SDK's draw ad (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public class KsDrawAd {

    private final long mPosId;
    private AdInteractionListener mListener;
    private View mDrawView;

    KsDrawAd(long posId) {
        mPosId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getDrawView(Context context) {
        if (mDrawView == null) {
            // This stub's view is only a text label naming the position id, where the real SDK
            // renders the draw ad's fetched content.
            mDrawView = IAdRequestManager.newAdView(context, "Kuaishou draw ad " + mPosId,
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
        return mDrawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }
}
