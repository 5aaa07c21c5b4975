// Stand-in for the scene SDK's sign-in and welfare page (an SDK feature that would outgrow its callers); shows what it stands for.
package com.obraren.sceneadsdk.sign_fuli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.feature.SdkFeatureActivity;

public class SceneSdkSignFragment extends Fragment {

    public static SceneSdkSignFragment newInstance() {
        return new SceneSdkSignFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SdkFeatureActivity.buildView(inflater.getContext(), "Sign-in and welfare", null);
    }

    /** The page has no inner back step, so back is left to the host. */
    public boolean onBackPressed() {
        return false;
    }
}
