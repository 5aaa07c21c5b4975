// Stand-in for the scene SDK's idiom quiz page (an SDK feature that would outgrow its callers); shows what it stands for and where it was entered from.
package com.obraren.sceneadsdk.idiom_answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.feature.SdkFeatureActivity;

public class IdiomAnswerFragment extends Fragment {

    private String mEnterFrom;

    public static IdiomAnswerFragment newInstance() {
        return new IdiomAnswerFragment();
    }

    public void setEnterFrom(String enterFrom) {
        mEnterFrom = enterFrom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SdkFeatureActivity.buildView(inflater.getContext(), "Idiom quiz", "Entered from: " + mEnterFrom);
    }
}
