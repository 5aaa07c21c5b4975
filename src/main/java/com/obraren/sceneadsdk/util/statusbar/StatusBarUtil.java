/*
 * Lets an activity draw its content under a transparent status bar and sizes a placeholder view to
 * the bar's height so that content is not covered. initStatusBar sets the window flags, and
 * setFakeStatusBar reads the height through ResourceUtil.
 */
package com.obraren.sceneadsdk.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.util.device.ResourceUtil;

public class StatusBarUtil {

    /** Sizes the view that stands in for the status bar to the status bar's height. */
    public static void setFakeStatusBar(Activity activity, View statusBarView) {
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        int height = ResourceUtil.getStatusBarHeight(activity.getResources());
        // A view that has no layout params yet gets new ones matching the parent's width;
        // otherwise only the height changes. A height of 0 from ResourceUtil collapses the view.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        statusBarView.setLayoutParams(lp);
    }

    /** Makes the status bar transparent with the content drawn under it. */
    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared, and the system-bar-background flag set, for
        // setStatusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Keeps the existing visibility flags and adds the layout flags that place content behind
        // the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
