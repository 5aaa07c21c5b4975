package com.quavafen.landlord.module.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Counts the user's steps from the step sensor chosen by StepStore's step type and adds them to
 * today's count; steps taken while paused are not counted.
 */
public class StepManager implements SensorEventListener {

    private static final String TAG = "StepManager";

    private static StepManager sInstance;

    private final Context mContext;
    private final SensorManager mSensorManager;
    private boolean mListening;
    private int mListeningType = -1;
    // Last value of the cumulative counter sensor, -1 before the first reading
    private float mLastCounter = -1;

    private StepManager(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized StepManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new StepManager(appContext);
        }
        return sInstance;
    }

    /**
     * Starts listening to the sensor of the current step type; a changed type switches sensors.
     */
    public synchronized void start() {
        int stepType = StepStore.getStepType(mContext);
        boolean typeChanged = StepStore.isTypeChanged(mContext);
        if (mListening && mListeningType == stepType && !typeChanged) {
            return;
        }
        if (mListening) {
            mSensorManager.unregisterListener(this);
            mListening = false;
        }
        StepStore.setTypeChanged(mContext, false);
        StepStore.init(mContext);
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(stepType == StepStore.TYPE_DETECTOR
                ? Sensor.TYPE_STEP_DETECTOR : Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            Log.w(TAG, "no step sensor for type " + stepType);
            return;
        }
        mLastCounter = -1;
        mListening = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        mListeningType = stepType;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (StepStore.isPaused(mContext)) {
            // The counter restarts from its next reading once counting goes on
            mLastCounter = -1;
            return;
        }
        int added = 0;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float counter = event.values[0];
            if (mLastCounter >= 0 && counter > mLastCounter) {
                added = (int) (counter - mLastCounter);
            }
            mLastCounter = counter;
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            added = (int) event.values[0];
        }
        if (added > 0) {
            StepStore.setTodaySteps(mContext, StepStore.getTodaySteps(mContext) + added);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
