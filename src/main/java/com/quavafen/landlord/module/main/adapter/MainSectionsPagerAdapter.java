package com.quavafen.landlord.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavafen.landlord.business.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per tab fragment. The one-argument constructor keeps setUserVisibleHint calls, which
 * the tab fragments rely on.
 */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public MainSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    // Pages are tagged by this id; a per-instance id keeps a new tab list (a new adapter) from
    // reusing the fragments of the previous one.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }
}
