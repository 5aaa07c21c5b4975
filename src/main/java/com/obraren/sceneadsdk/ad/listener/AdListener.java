/*
 * Gives every LoaderContext event an empty body, so a caller subclasses it and overrides only the
 * events it needs. AdWorker uses an anonymous subclass as a listener that ignores everything.
 */
package com.obraren.sceneadsdk.ad.listener;

import com.obraren.sceneadsdk.core.LoaderContext;

/**
 * A {@link LoaderContext} whose events do nothing unless overridden.
 */
public abstract class AdListener implements LoaderContext {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdNone() {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onRewardFinish() {
    }
}
