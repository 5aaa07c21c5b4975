package com.obraren.sceneadsdk.util.device;

import android.content.res.Resources;

public class ResourceUtil {

    /** The status bar height in px, 0 when the system does not define one. */
    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
