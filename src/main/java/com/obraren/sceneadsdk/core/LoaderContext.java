package com.obraren.sceneadsdk.core;

/**
 * The events a caller hears about one ad. {@link com.obraren.sceneadsdk.ad.listener.AdListener}
 * gives each of them an empty body.
 */
public interface LoaderContext {

    void onAdLoaded();

    /** The load ended without an ad. */
    void onAdNone();

    /** The load failed; for a network error msg is "code-message". */
    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    /** show() was called while there was nothing (or nowhere) to show. */
    void onAdShowFailed();

    void onAdClosed();

    void onVideoFinish();

    /** The reward of a reward video has been verified. */
    void onStimulateSuccess();

    void onRewardFinish();
}
