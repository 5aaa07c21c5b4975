package com.obraren.sceneadsdk.global;

/**
 * Constants of the scene SDK.
 */
public class SceneAdsGlobal {

    public static final int sdkVersion = 100;
}
