// Stand-in for the scene SDK's game centre page (an SDK feature that would outgrow its callers); shows what it stands for.
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.feature.SdkFeatureActivity;

public class BqGameFragment extends Fragment {

    public static BqGameFragment newInstance() {
        return new BqGameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SdkFeatureActivity.buildView(inflater.getContext(), "Game centre", null);
    }
}
