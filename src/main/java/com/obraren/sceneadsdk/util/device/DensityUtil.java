/*
 * Converts between dp and px using the system display density and rounds to the nearest whole
 * value; at density 2.75, 10dp becomes 27.5 and rounds to 28px.
 */
package com.obraren.sceneadsdk.util.device;

import android.content.res.Resources;

/**
 * dp/px conversion with the screen's density.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
