/*
 * Application entry point that stores itself for static access and then initializes routing, the
 * SDK and the ad platform.
 */
package com.quavafen.landlord.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.core.AdPlatformManager;
import com.obraren.sceneadsdk.core.SdkCore;
import com.quavafen.landlord.module.step.StepStore;

public class StepGiftApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext returns this instance for any code that runs during the
        // initialization below.
        sContext = this;
        ARouter.init(this);
        SdkCore.init(this);
        // The SDK's pages read today's steps through this supplier
        SdkCore.getParams().setStepDataSupplier(() -> String.valueOf(StepStore.getTodaySteps(this)));
        AdPlatformManager.getInstance().init(this);
    }
}
