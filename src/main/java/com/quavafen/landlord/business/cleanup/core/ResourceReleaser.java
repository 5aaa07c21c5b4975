package com.quavafen.landlord.business.cleanup.core;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.quavafen.landlord.application.StepGiftApplication;

/**
 * Frees memory held for pages that are gone (the image memory cache).
 */
public class ResourceReleaser {

    public static void release() {
        Context context = StepGiftApplication.getContext();
        if (context == null || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Glide.get(context).clearMemory();
    }
}
