/*
 * Covers the main screen at launch and removes itself after a countdown. startLaunch posts
 * mFinishRunnable on the main-thread handler after mRemainingMs. pause removes the post and
 * subtracts the elapsed time, and resume posts the rest again. finishLaunch hides the view and
 * calls MainViewCallback.finishLaunch once. The host is expected to call pause and resume from its
 * own lifecycle.
 */
package com.quavafen.landlord.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quavafen.landlord.R;

/**
 * The launch cover over the main screen. Visible from the start; startLaunch runs a short
 * countdown (held while the screen is paused), then the cover hides and finishLaunch is called.
 */
public class StartupView extends FrameLayout {

    private static final long LAUNCH_DURATION_MS = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks finds the exact pending post.
     */
    private final Runnable mFinishRunnable = this::finishLaunch;

    private MainViewCallback mCallback;
    private boolean mStarted;
    private boolean mFinished;
    private boolean mPaused;
    // Countdown time left, and when the running part of it was posted
    private long mRemainingMs;
    private long mPostedAt;

    public StartupView(Context context) {
        this(context, null);
    }

    public StartupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_startup_bg));
        // Being clickable, the cover takes the touches instead of the screen beneath it.
        setClickable(true);
        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        title.setTextColor(ContextCompat.getColor(context, R.color.main_startup_text));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setOnFinishLaunchCallback(MainViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Starts the cover's countdown once; with countdown false the cover goes at once.
     */
    public void startLaunch(Activity activity, boolean countdown) {
        // startLaunch acts once. When the activity is finishing, it neither starts nor posts, and
        // the cover stays.
        if (mStarted || activity.isFinishing()) {
            return;
        }
        mStarted = true;
        // Without a countdown the delay is 0, so finishLaunch still runs from the handler, not
        // inside this call.
        mRemainingMs = countdown ? LAUNCH_DURATION_MS : 0;
        // If paused at this point, the time is kept and posted by the next resume.
        if (!mPaused) {
            post();
        }
    }

    public void resume() {
        // A resume without an earlier pause does nothing, so it cannot post twice.
        if (!mPaused) {
            return;
        }
        mPaused = false;
        if (mStarted && !mFinished) {
            post();
        }
    }

    public void pause() {
        if (mPaused) {
            return;
        }
        mPaused = true;
        if (mStarted && !mFinished) {
            mHandler.removeCallbacks(mFinishRunnable);
            // Example: 1500 ms left, posted at 10000, paused at 10600 leaves 900, which resume
            // posts again. max keeps the value from going below 0.
            mRemainingMs = Math.max(0, mRemainingMs - (SystemClock.uptimeMillis() - mPostedAt));
        }
    }

    private void post() {
        // The post time is recorded for the next pause's subtraction.
        mPostedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mFinishRunnable, mRemainingMs);
    }

    private void finishLaunch() {
        // Guards against a second run, so the callback fires once.
        if (mFinished) {
            return;
        }
        mFinished = true;
        setVisibility(GONE);
        if (mCallback != null) {
            mCallback.finishLaunch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the pending finish, so it does not run on a view that is gone.
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
