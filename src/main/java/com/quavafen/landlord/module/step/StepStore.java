/*
 * Keeps the step counter's state in one private SharedPreferences file, reached through the
 * application context. The step count is stored with the day it belongs to, as yyyyMMdd. init and
 * getTodaySteps compare that day with today, so a count from an earlier day reads as 0 and is
 * reset by the next init. The pause flag, step type and type-changed flag are plain values with
 * defaults of false, TYPE_COUNTER and false.
 */
package com.quavafen.landlord.module.step;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stored state of the step counter: today's steps, whether counting is paused, and the step type
 * (which sensor counts: TYPE_COUNTER or TYPE_DETECTOR) with its changed flag.
 */
public class StepStore {

    /**
     * This is the value getStepType returns when no type has been stored yet.
     */
    public static final int TYPE_COUNTER = 0;
    public static final int TYPE_DETECTOR = 1;

    private static final String PREFS_NAME = "step_store";
    private static final String KEY_DAY = "day";
    private static final String KEY_STEPS = "steps";
    private static final String KEY_PAUSED = "paused";
    private static final String KEY_STEP_TYPE = "step_type";
    private static final String KEY_TYPE_CHANGED = "type_changed";

    /**
     * Starts a new day's count when the stored day is not today.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String today = today();
        // A missing day (first run) also fails this comparison, so the first init writes today's
        // day with a count of 0.
        if (!today.equals(prefs.getString(KEY_DAY, null))) {
            prefs.edit().putString(KEY_DAY, today).putInt(KEY_STEPS, 0).apply();
        }
    }

    public static int getTodaySteps(Context context) {
        SharedPreferences prefs = prefs(context);
        // A count saved on an earlier day reads as 0 even without init, but it stays in the file
        // until init or setTodaySteps overwrites it.
        return today().equals(prefs.getString(KEY_DAY, null)) ? prefs.getInt(KEY_STEPS, 0) : 0;
    }

    public static void setTodaySteps(Context context, int steps) {
        // Writing the day with the count binds the count to the current date, so a later day's
        // read sees it as stale.
        prefs(context).edit().putString(KEY_DAY, today()).putInt(KEY_STEPS, steps).apply();
    }

    public static boolean isPaused(Context context) {
        return prefs(context).getBoolean(KEY_PAUSED, false);
    }

    public static void setPaused(Context context, boolean paused) {
        // Only this setter checks for null; every other method would throw in prefs() when given a
        // null context.
        if (context == null) {
            return;
        }
        prefs(context).edit().putBoolean(KEY_PAUSED, paused).apply();
    }

    public static int getStepType(Context context) {
        return prefs(context).getInt(KEY_STEP_TYPE, TYPE_COUNTER);
    }

    public static void setStepType(Context context, int stepType) {
        prefs(context).edit().putInt(KEY_STEP_TYPE, stepType).apply();
    }

    public static boolean isTypeChanged(Context context) {
        return prefs(context).getBoolean(KEY_TYPE_CHANGED, false);
    }

    public static void setTypeChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_TYPE_CHANGED, changed).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Every caller shares the same file, whichever Activity or Service context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so the stored and current strings compare the same
        // whatever the device language is. The default time zone is used, so the day changes at
        // local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
