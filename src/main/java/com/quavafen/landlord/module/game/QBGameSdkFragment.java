/*
 * Wraps the SDK's BqGameFragment as a child in fr_container. firstInit creates the child and adds
 * it. onActivityCreated sets up a fake status bar when the layout has one. Visibility hints are
 * passed on to the child once it exists.
 */
package com.quavafen.landlord.module.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameFragment;
import com.obraren.sceneadsdk.util.statusbar.StatusBarUtil;

public class QBGameSdkFragment extends BaseFragment {
    private BqGameFragment mBqGameFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qb_wrapper, container, false);
        tryInit();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity is created, so getActivity is available and the inflated view
        // can be searched for the status bar.
        initStausBar();
    }

    @Override
    public void firstInit() {
        mBqGameFragment = BqGameFragment.newInstance();
        // commitAllowingStateLoss lets the add go through even after state saving, at the risk of
        // losing the transaction on restore.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fr_container, mBqGameFragment, "bqgame")
                .commitAllowingStateLoss();
    }

    private void initStausBar() {
        View statusBar = findViewById(R.id.fade_status_bar);
        if (statusBar != null && getActivity() != null) {
            StatusBarUtil.setFakeStatusBar(getActivity(), statusBar);
            StatusBarUtil.initStatusBar(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before firstInit has created the child, hints are not forwarded because the field is
        // still null.
        if (mBqGameFragment != null) {
            mBqGameFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is never passed to the child game fragment; the host always handles it.
        return false;
    }
}
