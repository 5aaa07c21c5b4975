/*
 * Shows a GameView bound with ButterKnife and prepares it once the host activity exists.
 * onActivityCreated sets up a fake status bar if the layout has one, then starts the SDK loader
 * with the application. On completion it calls gameView.a with the activity and then a_2.b. A
 * failure is only logged.
 */
package com.quavafen.landlord.module.game;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.a_2;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameHandler;
import com.obraren.sceneadsdk.util.statusbar.StatusBarUtil;

public class CMFragment extends BaseFragment {

    @BindView(R.id.gameView)
    GameView gameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cm, container, false);
        tryInit();
        // Binding fills gameView, which the loader callback uses later, so it must run before
        // onActivityCreated starts the load.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar view is optional in the layout, and the checks skip setup when it or the
        // activity is missing.
        View statusBar = findViewById(R.id.fade_status_bar);
        if (statusBar != null && getActivity() != null) {
            StatusBarUtil.setFakeStatusBar(getActivity(), statusBar);
            StatusBarUtil.initStatusBar(getActivity());
        }
        // Relies on the activity being attached, which holds during onActivityCreated; the
        // callback itself later calls getActivity again.
        com.obraren.sceneadsdk.ad.loader.bqgame.a_2.a(getActivity().getApplication(), new BqGameHandler() {

            @Override
            public void onComplete() {
                Log.d("devtag", "BqGameHandler  onComplete");
                // Any exception from the two calls is printed and swallowed, so a failure here
                // does not crash the callback.
                try {
                    gameView.a(getActivity());
                    a_2.b();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                // No retry or user-visible message follows a failure.
                Log.d("devtag", "BqGameHandler  onFail:" + msg);
            }
        });
    }

    @Override
    public void firstInit() {

    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed by this page.
        return false;
    }
}
