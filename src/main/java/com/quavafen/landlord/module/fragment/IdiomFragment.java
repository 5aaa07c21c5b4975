/*
 * Hosts the SDK's IdiomAnswerFragment as a child inside the fragment_sdk_web layout. firstInit
 * creates the child, marks it as entered from "tab" and adds it to fl_fragment. Visibility hints
 * are passed on to the child once it exists. Every resume logs a page_view event with a fixed page
 * name.
 */
package com.quavafen.landlord.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.stats.EventTracker;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成语Tab
 *
 */
public class IdiomFragment extends BaseFragment {

    private IdiomAnswerFragment mIdiomAnswerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sdk_web, container, false);
        tryInit();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void firstInit() {
        mIdiomAnswerFragment = IdiomAnswerFragment.newInstance();
        mIdiomAnswerFragment.setEnterFrom("tab");
        // commitAllowingStateLoss lets the add run even after the host state has been saved,
        // accepting that the transaction can be lost if that state is later restored.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_fragment, mIdiomAnswerFragment, "IdiomFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before firstInit has created the child are not forwarded, because the
        // field is still null.
        if (mIdiomAnswerFragment != null) {
            mIdiomAnswerFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is a constant, so every resume reports the same page regardless of
        // arguments.
        sensorsAnalyticsPageView("成语答题");
    }

    private void sensorsAnalyticsPageView(String tabName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The null fallback keeps page_name present; a JSONException is ignored and the event
            // is still sent.
            jsonObject.put("page_name", tabName == null ? "" : tabName);
        } catch (JSONException e) {
        }
        EventTracker.track("page_view", jsonObject);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here, not even by the child.
        return false;
    }
}
