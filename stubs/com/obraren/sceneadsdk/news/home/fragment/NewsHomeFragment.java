// Stand-in for the scene SDK's news feed page (an SDK feature that would outgrow its callers); shows what it stands for.
package com.obraren.sceneadsdk.news.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.feature.SdkFeatureActivity;

public class NewsHomeFragment extends Fragment {

    private boolean mExchangeBtnVisible = true;
    private TextView mExchangeBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) SdkFeatureActivity.buildView(inflater.getContext(), "News feed", null);
        mExchangeBtn = new TextView(inflater.getContext());
        mExchangeBtn.setText("Exchange");
        view.addView(mExchangeBtn);
        setExchangeBtnVisible(mExchangeBtnVisible);
        return view;
    }

    /** Shows or hides the feed's exchange button. */
    public void setExchangeBtnVisible(boolean visible) {
        mExchangeBtnVisible = visible;
        if (mExchangeBtn != null) {
            mExchangeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
