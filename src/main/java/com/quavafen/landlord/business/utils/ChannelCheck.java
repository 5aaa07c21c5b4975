package com.quavafen.landlord.business.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavafen.landlord.application.StepGiftApplication;

/**
 * Build-variant switches read from the manifest meta-data (absent = false).
 */
public class ChannelCheck {

    /**
     * The fruit-themed variant of the app.
     */
    public static boolean isFruitVersion() {
        return readFlag("FRUIT_VERSION");
    }

    /**
     * Variants that hide the messenger official-account entry.
     */
    public static boolean isWechatHidden() {
        return readFlag("WECHAT_HIDDEN");
    }

    private static boolean readFlag(String key) {
        Context context = StepGiftApplication.getContext();
        if (context == null) {
            return false;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
