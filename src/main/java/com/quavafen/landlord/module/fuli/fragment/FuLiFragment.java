/*
 * Hosts the SDK sign-in child fragment and drives step counting through StepManager and StepStore.
 * onCreate registers for EventBus events and starts StepManager. onPause and onResume toggle the
 * paused flag in StepStore, restarting StepManager only after a real pause. onDestroy unregisters,
 * marks counting paused and releases resources. The child is added lazily by initFragment once the
 * view exists and the fragment is visible, and StepTypeEvent restarts counting when the step type
 * changes.
 */
package com.quavafen.landlord.module.fuli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.cleanup.core.ResourceReleaser;
import com.quavafen.landlord.business.event.StepTypeEvent;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.module.step.StepManager;
import com.quavafen.landlord.module.step.StepStore;
import com.obraren.sceneadsdk.util.statusbar.StatusBarUtil;
import com.obraren.sceneadsdk.sign_fuli.fragment.SceneSdkSignFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuLiFragment extends BaseFragment {
    private SceneSdkSignFragment mSceneSdkSignFragment;

    /**
     * True from onPause until the next onResume; it lets onResume tell a return from pause apart
     * from the first resume, when StepManager was already started in onCreate.
     */
    private boolean mIsPause = false;

    /**
     * Set once the layout is inflated; initFragment is only called after this, so the child is
     * never added before its container view exists.
     */
    private boolean mIsCreateViewed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        StepManager.getInstance(getActivity()).start();
        StepStore.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        mIsCreateViewed = true;
        tryInit();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was already visible before its view existed, since
        // setUserVisibleHint skipped initFragment while the flag was false.
        if (getUserVisibleHint() && mIsCreateViewed) {
            initFragment();
        }
    }

    @Override
    public void firstInit() {

    }

    private void initFragment() {
        // The null check makes initFragment idempotent, so both onActivityCreated and
        // setUserVisibleHint can call it without adding the child twice.
        if (mSceneSdkSignFragment == null) {
            mSceneSdkSignFragment = SceneSdkSignFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fuli_fr_container, mSceneSdkSignFragment, "fuli")
                    .commitAllowingStateLoss();
        }
    }

    private void initStausBar() {
        View statusBar = findViewById(R.id.fade_status_bar);
        if (statusBar != null && getActivity() != null) {
            StatusBarUtil.setFakeStatusBar(getActivity(), statusBar);
            StatusBarUtil.initStatusBar(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page becoming visible after its view was created gets its child here instead of in
        // onActivityCreated.
        if (isVisibleToUser && mIsCreateViewed) {
            initFragment();
        }
        // Hints arriving before the child exists are dropped, not queued.
        if (mSceneSdkSignFragment != null) {
            mSceneSdkSignFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The paused flag is cleared on every resume, but StepManager is restarted only if an
        // onPause came before.
        StepStore.setPaused(getActivity(), false);
        if (mIsPause) {
            mIsPause = false;
            StepManager.getInstance(getActivity()).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        StepStore.setPaused(getActivity(), true);
    }

    @Override
    public boolean onBackPressed() {
        // Back is delegated to the child; before the child is added it reports not handled.
        return mSceneSdkSignFragment != null ? mSceneSdkSignFragment.onBackPressed() : false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaves StepStore marked paused, matching what onPause records.
        StepStore.setPaused(getActivity(), true);
        ResourceReleaser.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepTypeEvent(StepTypeEvent event) {
        // The handler runs on the main thread; the activity check skips events that arrive while
        // the fragment is detached.
        if (getActivity() != null) {
            int stepType = StepStore.getStepType(getActivity());
            // For example, a stored type 1 and an event type 2 mark the type as changed, clear the
            // pause and restart StepManager, then store 2; an event with the stored type only
            // rewrites it.
            if (stepType != event.getStepType()) {
                StepStore.setTypeChanged(getActivity(), true);
                StepStore.setPaused(getActivity(), false);
                StepManager.getInstance(getActivity()).start();
            }
            StepStore.setStepType(getActivity(), event.getStepType());
        }
    }
}
