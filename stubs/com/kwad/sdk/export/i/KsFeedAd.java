// Stand-in for the Kuaishou ad SDK's feed ad (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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

    /** One view per ad: its first attach to a window is the ad's show, a click on it an ad click. */
    public View getFeedView(Context context) {
        if (mFeedView == null) {
            TextView view = new TextView(context);
            view.setText("Kuaishou feed ad " + mPosId);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            mFeedView = view;
        }
        return mFeedView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
