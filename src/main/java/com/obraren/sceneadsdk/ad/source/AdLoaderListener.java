package com.obraren.sceneadsdk.ad.source;

/**
 * An ad platform's listener: it hears the events of every loader of that platform. Registered in
 * {@link com.obraren.sceneadsdk.core.AdPlatformManager}.
 */
public interface AdLoaderListener extends com.obraren.sceneadsdk.ad.listener.AdLoaderListener {
}
