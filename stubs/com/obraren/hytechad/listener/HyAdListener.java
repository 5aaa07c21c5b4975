// Stand-in for the Hytech ad SDK's ad event listener (outside code, no registry serves it).
package com.obraren.hytechad.listener;

import android.view.View;

import com.obraren.hytechad.bean.BaseResult;
import com.obraren.hytechad.bean.HyAdData;

public abstract class HyAdListener {

    public abstract void onAdError(String msg);

    public abstract void onAdLoad(BaseResult<HyAdData> result);

    public abstract void onAdClicked(int requestCode);

    public abstract void onAdShow(View adView, int requestCode);

    public void onAdDismissed() {
    }

    public void onVideoEnd() {
    }
}
