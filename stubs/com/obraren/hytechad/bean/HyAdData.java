// Stand-in for the Hytech ad SDK's ad data for self-rendering (outside code, no registry serves it).
package com.obraren.hytechad.bean;

import android.view.View;

import com.obraren.hytechad.listener.HyAdListener;

public class HyAdData {

    private final String mPositionId;
    private final int mRequestCode;
    private final HyAdListener mListener;

    public HyAdData(String positionId, int requestCode, HyAdListener listener) {
        mPositionId = positionId;
        mRequestCode = requestCode;
        mListener = listener;
    }

    public String getTitle() {
        return "Hytech ad " + mPositionId;
    }

    /** The registration is the ad's show; a click on view is an ad click. */
    public void registerView(View view) {
        view.setOnClickListener(v -> mListener.onAdClicked(mRequestCode));
        mListener.onAdShow(view, mRequestCode);
    }
}
