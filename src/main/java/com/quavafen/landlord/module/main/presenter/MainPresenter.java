/*
 * Loads the main screen's data by posting to the config, tabs, upgrade and protocol endpoints
 * through one AccountApi, and reports results through MainViewCallback unless the activity is
 * already destroyed. The tab list takes two routes: the cached JSON text is shown first, then the
 * network answer is cached and shown only when its text differs from what was last shown.
 * createFragments stores the tab list in mTabs. Every later lookup (jump, skip, index tab, mine
 * tab, switchToTab) reads mTabs, so those give null, false, 0 or -1 until it has been called.
 * mSelectCount is reset by initData and raised by setCurrentTab.
 */
package com.quavafen.landlord.module.main.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.AppInfoUtil;
import com.quavafen.landlord.business.config.WebConfig;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.utils.PreferenceHelper;
import com.quavafen.landlord.module.fragment.EmptyFragment;
import com.quavafen.landlord.module.fragment.IdiomFragment;
import com.quavafen.landlord.module.fuli.fragment.FuLiFragment;
import com.quavafen.landlord.module.game.CMFragment;
import com.quavafen.landlord.module.game.QBGameSdkFragment;
import com.quavafen.landlord.module.main.bean.MainTabBean;
import com.quavafen.landlord.module.main.bean.UpgradeApp;
import com.quavafen.landlord.module.main.view.MainViewCallback;
import com.quavafen.landlord.module.main.view.UpgradeDialogFragment;
import com.quavafen.landlord.module.mineSetting.SettingMineFragment;
import com.quavafen.landlord.module.news.NewsWrapperFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: app config, tab list (cached), upgrade check, protocol config, the tab pages and
 * which tab is selected.
 */
public class MainPresenter {

    private static final String TAG = "MainPresenter";
    // Cached tab list (JSON text); SwitchEnvironmentActivity clears it
    private static final String KEY_TAB_CACHE = "main_content_list";
    /**
     * Bundle keys under which createFragments gives each page its tab id and title.
     */
    private static final String KEY_TAB_ID = "key_tab_id";
    private static final String KEY_TAB_NAME = "key_tab_name";
    /**
     * Id of the start (index) tab. needSwitchToIndexTab and getIndexTabPosition look it up in
     * mTabs.
     */
    private static final int INDEX_TAB_ID = 0;
    /**
     * ARouter path of the web page that opens a jumpPath not starting with "/". The jumpPath is
     * passed as "html" and the tab title as "title".
     */
    private static final String WEB_PAGE_PATH = "/web/CommonWebViewPage";

    private final Activity mActivity;
    private final MainViewCallback mView;
    private final AccountApi mAccountApi;

    /**
     * Replaced, not merged, by each createFragments call; list positions match the page positions
     * of the fragments built from it.
     */
    private List<MainTabBean> mTabs = new ArrayList<>();
    // JSON of the tab list last given to the view; an equal list is not given again
    private String mShownTabsJson;
    /**
     * Set only on a successful config answer, so a failed load is tried again by the next
     * loadConfig(false) or retryLoad.
     */
    private boolean mConfigLoaded;
    private int mSelectCount;

    public MainPresenter(Activity activity, MainViewCallback view) {
        mActivity = activity;
        mView = view;
        mAccountApi = new AccountApi(activity);
    }

    public void initData() {
        mSelectCount = 0;
    }

    /** Loads the app config into WebConfig; unless force, only when not loaded yet. */
    public void loadConfig(boolean force) {
        // Example: after one success, loadConfig(false) returns here, while loadConfig(true) posts
        // again and overwrites WebConfig.needProtocolDialog.
        if (mConfigLoaded && !force) {
            return;
        }
        mAccountApi.post("api/app/config", null, com.alibaba.fastjson.JSONObject.class,
                new NetworkResultHelper<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject data) {
                        mConfigLoaded = true;
                        // fastjson's getBooleanValue gives false for a missing key, so a null
                        // answer or one without the key turns the dialog off.
                        WebConfig.needProtocolDialog = data != null
                                && data.getBooleanValue("needProtocolDialog");
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        // Failure is only logged; mConfigLoaded stays false and WebConfig keeps
                        // its current value.
                        Log.w(TAG, "config: " + error.getMsg());
                    }
                });
    }

    /** Loads the tabs from the network; with useCache the cached list is shown first. */
    public void loadTabs(boolean useCache) {
        if (useCache) {
            // A missing cache reads as empty text, which parseTabs turns into null, so nothing is
            // shown from the cache.
            String cached = PreferenceHelper.getInstance(mActivity).getString(KEY_TAB_CACHE, "");
            List<MainTabBean> tabs = parseTabs(cached);
            if (tabs != null) {
                // fromCache is true, so the view can tell this list came from disk.
                showTabs(cached, tabs, true);
            }
        }
        // The request is sent even after the cache was shown, so a changed server list replaces
        // the cached one.
        mAccountApi.post("api/app/tabs", null, String.class, new NetworkResultHelper<String>() {
            @Override
            public void onSuccess(String data) {
                List<MainTabBean> tabs = parseTabs(data);
                // An unparseable or empty list counts as a failure. onFail does not read its
                // argument, so null is passed.
                if (tabs == null) {
                    onFail(null);
                    return;
                }
                PreferenceHelper prefs = PreferenceHelper.getInstance(mActivity);
                // The cache is written before showing, so the next loadTabs(true) starts from this
                // list.
                prefs.putString(KEY_TAB_CACHE, data);
                prefs.commit();
                // Example: the cache showed text T at launch. If the server returns the same text
                // T, showTabs returns and the view is not rebuilt; any other text calls
                // updateTabView(tabs, false).
                showTabs(data, tabs, false);
            }

            @Override
            public void onFail(CommonServerError error) {
                // Tabs already on screen stay; otherwise the view shows its error layout
                if (mShownTabsJson == null && !mActivity.isDestroyed()) {
                    // Reached only while no list has been shown; fromCache is false here.
                    mView.updateTabView(null, false);
                }
            }
        });
    }

    public void retryLoad(boolean useCache) {
        // loadConfig(false) posts only if no config has loaded yet, so a retry does not reload a
        // config that already arrived.
        loadConfig(false);
        loadTabs(useCache);
    }

    public void checkUpgrade() {
        // Body sent is {"data":{"versionName":<running version name>}}. A JSONException is only
        // printed, and the request still goes out.
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("versionName", AppInfoUtil.getVersionName(mActivity, mActivity.getPackageName()));
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAccountApi.post("api/app/upgrade", body, UpgradeApp.class, new NetworkResultHelper<UpgradeApp>() {
            @Override
            public void onSuccess(UpgradeApp upgradeApp) {
                if (!mActivity.isDestroyed()) {
                    // The view decides from upgradeApp's flag whether to show the dialog.
                    mView.onUpgradeApp(upgradeApp);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                // No answer means no upgrade: the launch goes on
                if (!mActivity.isDestroyed()) {
                    mView.onUpgradeApp(null);
                }
            }
        });
    }

    public void showUpgradeDialog(UpgradeApp upgradeApp, FragmentManager fragmentManager) {
        UpgradeDialogFragment dialog = UpgradeDialogFragment.newInstance(upgradeApp);
        // The dialog calls this once when it closes, whichever button or cancel closed it.
        dialog.setOnDismiss(mView::onUpgradeDialogDismiss);
        dialog.show(fragmentManager, "upgrade");
    }

    public void loadProtocolConfig() {
        mAccountApi.post("api/app/protocol", null, com.alibaba.fastjson.JSONObject.class,
                new NetworkResultHelper<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject data) {
                        // No callback when the answer is null, so the view keeps its current
                        // protocol state.
                        if (data != null && !mActivity.isDestroyed()) {
                            mView.onProtocolConfig(data.getBooleanValue("flag"),
                                    data.getString("tabName"));
                        }
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        // A failure is only logged; the view is not told.
                        Log.w(TAG, "protocol config: " + error.getMsg());
                    }
                });
    }

    /** One page per tab, chosen by the tab's type; unknown types get an empty page. */
    public ArrayList<BaseFragment> createFragments(List<MainTabBean> tabs) {
        // The list is copied, so later changes to the caller's list do not shift the positions
        // used by the lookups.
        mTabs = new ArrayList<>(tabs);
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (MainTabBean tab : mTabs) {
            // A null or unknown type yields an EmptyFragment, so every tab gets a page and
            // positions stay aligned with mTabs.
            BaseFragment fragment = newFragment(tab.getType());
            Bundle args = new Bundle();
            // Each page reads its own tab id and title from these arguments.
            args.putInt(KEY_TAB_ID, tab.getId());
            args.putString(KEY_TAB_NAME, tab.getTitle());
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    private BaseFragment newFragment(String type) {
        if (type == null) {
            return new EmptyFragment();
        }
        switch (type) {
            case "idiom":
                return new IdiomFragment();
            case "fuli":
                return new FuLiFragment();
            case "cm":
                return new CMFragment();
            case "qb":
                return new QBGameSdkFragment();
            case "news":
                return new NewsWrapperFragment();
            case "mine":
                return new SettingMineFragment();
            default:
                return new EmptyFragment();
        }
    }

    /** Opens the tab's jumpPath (an ARouter path, or else a web page); true when it did. */
    public boolean handleTabJump(MainTabBean tab, Activity activity) {
        // false tells the caller that nothing was opened and the tab should be handled as a normal
        // page.
        if (tab == null || TextUtils.isEmpty(tab.getJumpPath())) {
            return false;
        }
        String path = tab.getJumpPath();
        // A path starting with "/" is an ARouter route and is opened directly. Any other value is
        // loaded in the common web page with the tab title.
        if (path.startsWith("/")) {
            ARouter.getInstance().build(path).navigation(activity);
        } else {
            ARouter.getInstance().build(WEB_PAGE_PATH)
                    .withString("title", tab.getTitle())
                    .withString("html", path)
                    .navigation(activity);
        }
        return true;
    }

    /** As handleTabJump, for the loaded tab with this id. */
    public boolean handleTabJumpById(Activity activity, int tabId) {
        // An id not in mTabs gives a null tab, so the result is false.
        return handleTabJump(findTab(tabId), activity);
    }

    public boolean shouldSkipTab(int tabId) {
        MainTabBean tab = findTab(tabId);
        // Unknown ids are not skipped.
        return tab != null && tab.isSkip();
    }

    /** The start page is the index tab unless that tab is marked skip. */
    public boolean needSwitchToIndexTab() {
        // false when no tab has id 0, or when that tab is marked skip.
        return findTab(INDEX_TAB_ID) != null && !shouldSkipTab(INDEX_TAB_ID);
    }

    /** Position of the index tab (id 0); 0 when there is none. */
    public int getIndexTabPosition() {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).getId() == INDEX_TAB_ID) {
                return i;
            }
        }
        // The fallback 0 matches an index tab at position 0, so callers cannot tell the two cases
        // apart.
        return 0;
    }

    /** Position of the "mine" tab, -1 when there is none. */
    public int getMineTabIndex() {
        for (int i = 0; i < mTabs.size(); i++) {
            if ("mine".equals(mTabs.get(i).getType())) {
                return i;
            }
        }
        // -1 tells callers that there is no mine tab.
        return -1;
    }

    /** Counts a tab selection (the view keeps which page is shown). */
    public void setCurrentTab(int position) {
        // position is not stored; only the count of selections changes.
        mSelectCount++;
    }

    /** How many times a tab has been selected (setCurrentTab calls). */
    public int getSelectCount() {
        return mSelectCount;
    }

    /** Selects the page of the tab titled tabName. */
    public void switchToTab(Activity activity, String tabName, boolean smoothScroll) {
        // The ViewPager is looked up in the activity passed in, not in mActivity.
        ViewPager viewPager = activity.findViewById(R.id.main_fragment_container);
        if (viewPager == null || tabName == null) {
            return;
        }
        // The first tab with an equal title wins. With no match, or a null name, the current page
        // stays.
        for (int i = 0; i < mTabs.size(); i++) {
            if (tabName.equals(mTabs.get(i).getTitle())) {
                viewPager.setCurrentItem(i, smoothScroll);
                return;
            }
        }
    }

    private void showTabs(String json, List<MainTabBean> tabs, boolean fromCache) {
        // mShownTabsJson is set before the view update, so an equal later list is skipped even
        // when it came from the other source (cache or network).
        if (mActivity.isDestroyed() || json.equals(mShownTabsJson)) {
            return;
        }
        mShownTabsJson = json;
        mView.updateTabView(tabs, fromCache);
    }

    private MainTabBean findTab(int tabId) {
        for (MainTabBean tab : mTabs) {
            // The first tab with the id wins if ids repeat.
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    // null when json is empty or not a tab list
    private static List<MainTabBean> parseTabs(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List<MainTabBean> tabs = JSON.parseArray(json, MainTabBean.class);
            // An empty array is treated like bad text, so "[]" also counts as a failed load.
            return tabs == null || tabs.isEmpty() ? null : tabs;
        } catch (Exception e) {
            // The whole received text is logged to help diagnose a server answer.
            Log.w(TAG, "bad tab list: " + json);
            return null;
        }
    }
}
