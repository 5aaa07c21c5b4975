/*
 * Hosts a NewsHomeFragment as a child and creates it only once the wrapper both has a view and has
 * been marked visible to the user. onCreateView and setUserVisibleHint each record one of these
 * conditions and then call tryCommit, so whichever arrives last triggers the add. onDestroyView
 * resets the flags so that a recreated view can add the page again.
 */
package com.quavafen.landlord.module.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.obraren.sceneadsdk.news.home.fragment.NewsHomeFragment;

public class NewsWrapperFragment extends BaseFragment {

    private boolean isViewCreated = false;
    private boolean isCommit = false;
    /**
     * Set only through setUserVisibleHint, so the page is not added until that hint arrives with
     * true.
     */
    private boolean isVisibleToUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_wrapper, container, false);
        isViewCreated = true;
        tryCommit();
        return view;
    }

    @Override
    public void firstInit() {

    }

    // Adds the news page once, after the view exists and the page is visible. The child manager
    // keeps an added page when only the view is recreated.
    private void tryCommit() {
        if (isVisibleToUser && isViewCreated && !isCommit
                && getChildFragmentManager().findFragmentByTag("news") == null) {
            final NewsHomeFragment fragment = new NewsHomeFragment();
            getChildFragmentManager().beginTransaction()
                            .add(R.id.fl_content, fragment, "news")
                            .commitNow();
            isCommit = true;
            fragment.setExchangeBtnVisible(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        tryCommit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // isCommit is cleared along with the view, but the tag check in tryCommit still blocks a
        // second add while the child manager keeps the old page.
        isCommit = false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
