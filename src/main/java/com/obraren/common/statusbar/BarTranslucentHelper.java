package com.obraren.common.statusbar;

import android.app.Activity;
import android.view.View;

import com.obraren.sceneadsdk.util.statusbar.StatusBarUtil;

public class BarTranslucentHelper {

    /**
     * Draws the page under a transparent status bar (the title bar reserves the bar's height). A
     * full-screen page shows its own content there, so it gets light icons; otherwise the icons
     * are dark over the app's title bar.
     */
    public static void applyStatusBar(Activity activity, boolean fullScreen) {
        StatusBarUtil.initStatusBar(activity);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (fullScreen) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
