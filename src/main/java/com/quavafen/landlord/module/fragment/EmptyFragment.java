/*
 * A tab placeholder that keeps BaseFragment's default view and only reports analytics. It reads
 * the tab name from its arguments in onCreate. On each resume it sends a page_view event carrying
 * that name.
 */
package com.quavafen.landlord.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.stats.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyFragment extends BaseFragment {
    private String mTabName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With arguments but no key, the name becomes empty; with no arguments at all it stays
            // null and is later sent as an empty string.
            mTabName = getArguments().getString("key_tab_name", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorsAnalyticsPageView(mTabName);
    }

    private void sensorsAnalyticsPageView(String tabName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A thrown JSONException is ignored, and the event is still tracked with whatever the
            // object holds.
            jsonObject.put("page_name", tabName == null ? "" : tabName);
        } catch (JSONException e) {
        }
        EventTracker.track("page_view", jsonObject);
    }

    @Override
    public void firstInit() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }
}
