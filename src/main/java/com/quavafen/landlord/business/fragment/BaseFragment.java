package com.quavafen.landlord.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the tab pages. firstInit() runs once, when the page is visible to the user and its
 * view exists (lazy tab set-up).
 */
public abstract class BaseFragment extends Fragment {

    private boolean mInitDone;

    public abstract void firstInit();

    /**
     * @return true when the page consumed the back press
     */
    public abstract boolean onBackPressed();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses call tryInit() inside onCreateView, before the view is set; retry now
        tryInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryInit();
    }

    protected void tryInit() {
        if (mInitDone || getView() == null || !getUserVisibleHint()) {
            return;
        }
        mInitDone = true;
        firstInit();
    }

    protected View findViewById(int id) {
        View root = getView();
        return root != null ? root.findViewById(id) : null;
    }

    public boolean isCanFinish() {
        return true;
    }
}
