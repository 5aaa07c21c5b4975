package com.obraren.sceneadsdk.ad.listener;

/**
 * The events an ad loader fires while its ad loads and shows.
 */
public interface AdLoaderListener {

    void onAdLoaded();

    void onAdClicked();

    void onAdShowed();

    void onPageDismissed();

    void onAdClosed();

    void onVideoFinish();

    void onRewardVerified();

    void onSkippedVideo();
}
