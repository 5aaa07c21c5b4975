/*
 * Operations a bridge may ask of the page that hosts it: loading indicators, refresh, ad
 * containers, reward views and behaviour switches, plus the activity to use as a context.
 */
package com.obraren.sceneadsdk.web;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

/**
 * The page container a web bridge works on (the web activity).
 */
public interface WebJsBridge {

    /**
     * Reaches bridges through getActivity in SceneSdkBaseWebInterface, which returns null when no
     * container was given.
     */
    Activity getActivity();

    void showLoadingPage();

    void hideLoadingPage();

    void showLoadingDialog();

    void hideLoadingDialog();

    void pullToRefresh();

    void onRefreshComplete();

    void updateTipStatus(int status);

    ViewGroup getBannerContainer();

    ViewGroup getNativeAdGroup();

    void showRewardView(AdModuleExcitationBean bean);

    void showExitRewardView(AdModuleExcitationBean bean);

    void enablePullToRefresh(boolean isEnable);

    void enableReloadWhenLogin(boolean isEnable);

    void enableOnResumeOnPause(boolean isEnable);

    void enableOnBackPressed(boolean isEnable);

    void close();

    void reload();
}
