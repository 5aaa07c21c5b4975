// Stand-in for the Kuaishou ad SDK's native (self-rendered) ad (outside code, no registry serves it).
package com.kwad.sdk.export.i;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class KsNativeAd {

    private final long mPosId;

    KsNativeAd(long posId) {
        mPosId = posId;
    }

    public String getAdDescription() {
        return "Kuaishou native ad " + mPosId;
    }

    /** The registration is the ad's show; a click on any of clickViews is an ad click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, KsNativeAd.this));
        }
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
