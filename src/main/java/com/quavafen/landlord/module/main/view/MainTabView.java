/*
 * Draws the bottom tab bar. refreshTabs rebuilds one equally wide TextView per tab. A click moves
 * the ViewPager through selectPage, and the pager's page-change listener calls updateSelected to
 * recolor the tabs. mTabs and mTabViews run in parallel by index. Clicks do nothing until both
 * setupWithViewPager and setFragmentAdapter have been called.
 */
package com.quavafen.landlord.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.landlord.R;
import com.quavafen.landlord.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.landlord.module.main.bean.MainTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one TextView per tab. The selected tab follows the ViewPager, a click selects
 * its page.
 */
public class MainTabView extends LinearLayout {

    /**
     * Tab data and its views, kept at the same indices so position i colors and describes the same
     * tab.
     */
    private final List<MainTabBean> mTabs = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private ViewPager mViewPager;
    private MainSectionsPagerAdapter mAdapter;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // The listener keeps the highlight in step with swipes as well as with clicks.
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelected(position);
            }
        });
    }

    public void setTabData(List<MainTabBean> tabs) {
        mTabs.clear();
        // A null list leaves the bar with no tabs.
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
    }

    public void setFragmentAdapter(MainSectionsPagerAdapter adapter) {
        mAdapter = adapter;
    }

    @Nullable
    public MainTabBean getTabBean(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        if (position < 0 || position >= mTabs.size()) {
            return null;
        }
        return mTabs.get(position);
    }

    /** Rebuilds the tab views from tabs. */
    public void refreshTabs(List<MainTabBean> tabs) {
        setTabData(tabs);
        // Old views are dropped before rebuilding, so repeated calls do not stack tabs.
        removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tabView = createTabView(mTabs.get(i).getTitle());
            final int index = i;
            // index is captured per tab, so each view selects its own position.
            tabView.setOnClickListener(v -> selectPage(index));
            // Width 0 with weight 1 splits the bar equally, for example four tabs get a quarter
            // each.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTabViews.add(tabView);
        }
        // The tab of the page already shown is highlighted; without a pager, the first tab is.
        updateSelected(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    private void selectPage(int index) {
        // Example: five tabs but an adapter with four pages; clicking the fifth tab does nothing.
        if (mViewPager == null || mAdapter == null || index >= mAdapter.getCount()) {
            return;
        }
        // No smooth scroll, so the page jumps directly. The page listener then recolors the tabs.
        mViewPager.setCurrentItem(index, false);
    }

    @NonNull
    private TextView createTabView(String title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(title);
        return textView;
    }

    private void updateSelected(int position) {
        int normal = ContextCompat.getColor(getContext(), R.color.main_tab_text_normal);
        int selected = ContextCompat.getColor(getContext(), R.color.main_tab_text_selected);
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tabView = mTabViews.get(i);
            // Marking the view selected lets state-based drawables follow the same tab as the text
            // color.
            tabView.setSelected(i == position);
            tabView.setTextColor(i == position ? selected : normal);
        }
    }
}
