package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

/**
 * Settings of an ad load: the container a shown ad view goes into.
 */
public class AdLoaderConfig {

    private ViewGroup container;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getAdContainer() {
        return container;
    }
}
