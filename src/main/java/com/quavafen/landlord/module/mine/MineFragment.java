/*
 * Shows an ad in a container that stays hidden until an ad loads. loadAdImmediately destroys the
 * previous AdWorker, clears the container and starts a new worker for AD_POSITION that draws into
 * it. Each listener callback compares its own worker with mAdWorker, so results from a replaced
 * worker are ignored. onDestroyView destroys the worker and drops the container, which turns later
 * loads into no-ops.
 */
package com.quavafen.landlord.module.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.AdWorker;

/**
 * Ad slot of the Mine page. MineActivity asks it to load on every resume; the slot stays hidden
 * until an ad has loaded and shown.
 */
public class MineFragment extends Fragment {

    // The Mine page's ad position (the one MineActivity loads too).
    private static final String AD_POSITION = "393";

    private FrameLayout mAdContainer;
    private AdWorker mAdWorker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The bare container is the fragment's whole view; it starts hidden.
        mAdContainer = new FrameLayout(inflater.getContext());
        mAdContainer.setVisibility(View.GONE);
        return mAdContainer;
    }

    public void loadAdImmediately() {
        // No-op before onCreateView or after onDestroyView, since the container is null then.
        if (getActivity() == null || mAdContainer == null) {
            return;
        }
        if (mAdWorker != null) {
            // The old worker is destroyed before the new one is made, so only one ad request is
            // active.
            mAdWorker.destroy();
        }
        mAdContainer.removeAllViews();
        AdLoaderConfig config = new AdLoaderConfig();
        config.setContainer(mAdContainer);
        // final so the listener can compare this exact worker with mAdWorker.
        final AdWorker worker = new AdWorker(getActivity(), AD_POSITION, config);
        worker.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Example: load A, then load B before A answers. A's onAdLoaded sees worker !=
                // mAdWorker and returns, so only B's ad is shown.
                if (worker != mAdWorker || mAdContainer == null) {
                    return;
                }
                mAdContainer.setVisibility(View.VISIBLE);
                // The container is made visible before show, so the ad draws into a visible
                // container.
                worker.show();
            }

            @Override
            public void onAdFailed(String msg) {
                if (worker == mAdWorker && mAdContainer != null) {
                    // A failed or closed ad hides the slot again.
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClosed() {
                if (worker == mAdWorker && mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }
        });
        // Assigned before load, so callbacks that arrive during load already pass the worker
        // check.
        mAdWorker = worker;
        worker.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        // With the container null, late callbacks and later loadAdImmediately calls do nothing.
        mAdContainer = null;
    }
}
