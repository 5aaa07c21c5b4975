package com.quavafen.landlord.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.core.AdPlatformManager;
import com.obraren.sceneadsdk.core.SdkCore;

public class StepGiftApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        ARouter.init(this);
        SdkCore.init(this);
        AdPlatformManager.getInstance().init(this);
    }
}
