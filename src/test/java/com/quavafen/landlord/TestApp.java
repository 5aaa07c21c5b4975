package com.quavafen.landlord;

import com.quavafen.landlord.application.StepGiftApplication;

import java.lang.reflect.Field;

/** Test Application: registers ARouter's generated route tables (the build plugin's job), then runs the real start. */
public class TestApp extends StepGiftApplication {
    @Override
    public void onCreate() {
        resetButterKnifeDebounce();
        ARouterTestSupport.resetInit();
        ARouterTestSupport.registerAllRoutes();
        super.onCreate();
    }

    /** ButterKnife's debounce flag is static and re-armed through the main looper; a test that ends mid-click would swallow later clicks. */
    static void resetButterKnifeDebounce() {
        try {
            Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
