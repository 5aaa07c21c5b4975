// Stand-in for the Hytech ad SDK's handle that shows a loaded view ad (outside code, no registry serves it).
package com.obraren.hytechad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.obraren.hytechad.listener.HyAdListener;

public class HyAdViewHandle {

    private final Context mContext;
    private final String mPositionId;
    private final int mRequestCode;
    private final HyAdListener mListener;

    HyAdViewHandle(Context context, String positionId, int requestCode, HyAdListener listener) {
        mContext = context;
        mPositionId = positionId;
        mRequestCode = requestCode;
        mListener = listener;
    }

    /** Shows the ad's view and plays it through: shown, video end, dismissed, in order. */
    public void show() {
        final TextView view = new TextView(mContext);
        view.setText("Hytech ad " + mPositionId);
        view.setOnClickListener(v -> mListener.onAdClicked(mRequestCode));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> mListener.onAdShow(view, mRequestCode));
        handler.post(mListener::onVideoEnd);
        handler.post(mListener::onAdDismissed);
    }
}
