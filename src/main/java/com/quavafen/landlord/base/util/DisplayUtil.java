package com.quavafen.landlord.base.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
