/*
 * App-wide helpers that follow which activity is in front, launch or refocus installed packages,
 * read a version name, and send tracked events. trackActivities registers lifecycle callbacks once
 * per application. The callbacks keep a weak reference to the most recently created or resumed
 * activity, and getTopActivity falls back to the application context when that activity is gone or
 * finishing. The launch helpers add FLAG_ACTIVITY_NEW_TASK because the context passed in may not
 * be an activity.
 */
package com.quavafen.landlord.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.stats.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * App-level helpers: launching packages, the version name and the activity on top.
 */
public class AppInfoUtil {

    /**
     * Weak so that a destroyed activity can be collected; it is written from the lifecycle
     * callbacks on the main thread and read without a lock.
     */
    private static WeakReference<Activity> sTopActivity;
    /**
     * Remembers which application already has callbacks registered, so repeated calls do not
     * register them twice.
     */
    private static WeakReference<Application> sTrackedApp;

    /**
     * Starts following the resumed activity; BaseActivity calls this once the app is up.
     */
    public static synchronized void trackActivities(Application application) {
        // Returns early for the same application; a different instance gets its own callbacks
        // registered.
        if (sTrackedApp != null && sTrackedApp.get() == application) {
            return;
        }
        sTrackedApp = new WeakReference<>(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created activities count as well, so the top activity is known before the first
                // onResume.
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the stored one, so destroying an
                // activity in the background leaves the front one in place.
                if (sTopActivity != null && sTopActivity.get() == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    /**
     * The activity on top, or the application context when no activity is alive.
     */
    public static Context getTopActivity() {
        Activity activity = sTopActivity != null ? sTopActivity.get() : null;
        // A finishing activity is skipped, and the application context is returned in its place.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return StepGiftApplication.getContext();
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which is reported as false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Brings the task of the given package (normally this app) to the front.
     */
    public static void bringAppToFront(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Adding RESET_TASK_IF_NEEDED to the launch intent brings the package's existing task
        // forward rather than leaving it behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // A missing versionName and an unknown package both give an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void recordEvent(String eventKey, Context context, String name, String content) {
        JSONObject props = new JSONObject();
        try {
            // The keys are non-null constants, so put does not throw here; a null name or content
            // removes that key rather than storing null.
            props.put("name", name);
            props.put("content", content);
            props.put("package", context.getPackageName());
        } catch (JSONException ignored) {
        }
        EventTracker.track(eventKey, props);
    }
}
