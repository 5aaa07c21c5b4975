/*
 * Hosts the app's main tabbed screen: a ViewPager of fragments driven by a MainTabView, plus a
 * startup view, a no-network layout and a protocol cover layout. MainPresenter loads config, tabs,
 * upgrade and protocol settings and answers through the MainViewCallback methods; updateTabView
 * rebuilds the pager and picks the starting tab. When there is no upgrade, or when the upgrade
 * dialog is dismissed, the StartupView starts; it holds this activity as its finish-launch
 * callback. Status-bar handling, the protocol dialog and back presses only take effect after
 * finishLaunch. mIsDestroy makes late presenter callbacks do nothing once the screen is finishing
 * or destroyed.
 */
package com.quavafen.landlord.module.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.app.state.AppStateManager;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.business.debug.PermissionRecord;
import com.quavafen.landlord.business.config.WebConfig;
import com.quavafen.landlord.business.event.ProtocolEvent;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.qmui.StatusBarHelper;
import com.quavafen.landlord.business.stats.EventTracker;
import com.quavafen.landlord.business.utils.PreferenceHelper;
import com.quavafen.landlord.module.dialog.protocol.ProtocolDialog;
import com.quavafen.landlord.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.landlord.module.main.bean.MainTabBean;
import com.quavafen.landlord.module.main.bean.UpgradeApp;
import com.quavafen.landlord.module.main.presenter.MainPresenter;
import com.quavafen.landlord.module.main.view.MainTabView;
import com.quavafen.landlord.module.main.view.StartupView;
import com.quavafen.landlord.module.main.view.MainViewCallback;
import com.quavafen.landlord.module.main.view.ProtocolDialogListener;
import com.quavafen.landlord.module.permission.PermissionHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity implements MainViewCallback, ProtocolDialogListener {

    private static final String INTENT_KEY_TAB_ID = "tabId";
    // 子页面
    private static final String INTENT_KEY_SUB_TAB_ID = "subTabId";
    /**
     * Filled from the launching Intent by the generated injector. switchTabByValue matches it
     * against each fragment's key_tab_id argument when a new Intent arrives.
     */
    @Autowired(name = INTENT_KEY_TAB_ID)
    protected int mTabId;
    @Autowired(name = INTENT_KEY_SUB_TAB_ID)
    protected int mSubTabId;

    @BindView(R.id.main_tablayout)
    MainTabView mTabView;
    @BindView(R.id.activity_main_startupview)
    StartupView mStartupView;

    @BindView(R.id.main_fragment_container)
    ViewPager mViewPager;

    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;
    @BindView(R.id.layout_no_network)
    FrameLayout mErrorLayout;
    @BindView(R.id.container_main)
    ConstraintLayout mRlContainerMain;
    @BindView(R.id.right_guideline)
    Guideline rightGuideline;
    @BindView(R.id.left_guideline)
    Guideline leftGuideline;
    @BindView(R.id.iv_float)
    ImageView ivMoneyFloat;

    /**
     * Time of the last back press that showed the exit toast; finish() only really closes when the
     * next press comes within 2000 ms of it.
     */
    private long mExitTime;
    private ArrayList<BaseFragment> mFragmentList;
    private MainSectionsPagerAdapter mFragmentAdapter;

    private MainPresenter mPresenter;

    /**
     * Limits the debug-build storage-permission path to a single tab reload.
     */
    private boolean isLoadTabFromDebug = false;
    /**
     * Becomes true on the first finishLaunch and stays true. Until then, back presses, the
     * protocol dialog and status-bar hiding are all skipped.
     */
    private boolean isFinishLauch;
    // 当前tab页
    private int mCurrentIndex = 0;

    /**
     * Pager position of the mine tab as reported by the presenter, or -1 when there is none. It
     * places the float guidelines and decides when the float image is hidden.
     */
    private int indexOfMine = -1;

    /**
     * Set in finish() on a real exit and in onDestroy(); presenter callbacks that arrive later
     * return early when it is set.
     */
    private boolean mIsDestroy = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The navigation bar is hidden again each time the window gains focus.
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();

        // Window flags are set here, before the content view, so the first layout already runs
        // translucent and fullscreen.
        StatusBarHelper.setTranslucent(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        BarUtils.setNavBarVisibility(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permission results come back through onRequestPermissionsResult, which may reload the
        // tabs.
        PermissionHelper.checkPermissions(this);
        com.obraren.sceneadsdk.lockscreen.b_2.a(getApplicationContext()).a(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // handlePageBar does nothing until launch has finished, so this refresh matters only for
        // resumes after that.
        mStartupView.resume();
        // 刷新状态栏
        handlePageBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStartupView.pause();
    }

    @Override
    protected void initView() {
        // Both overlay layouts start hidden; updateTabView shows the error layout when a load
        // fails, and onProtocolDialog shows the cover.
        mErrorLayout.setVisibility(View.GONE);
        mCoverLayout.setVisibility(View.GONE);
        mFragmentList = new ArrayList<>();

        if (mViewPager != null) {
            mTabView.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (null == mTabView) {
                        return;
                    }

                    MainTabBean mainTabBean = mTabView.getTabBean(position);
                    int tabId = mainTabBean != null ? mainTabBean.getId() : -1;

                    // mPresenter is assigned after this listener is registered, so a page change
                    // that comes before the presenter exists is ignored.
                    if (mPresenter != null && mainTabBean != null) {

                        mPresenter.setCurrentTab(position);
                        // When either jump check returns true, the tab opens something else
                        // instead of being shown, and both the presenter and the pager are put
                        // back to mCurrentIndex. Example: on tab 0 the user selects a jump tab at
                        // 2; the presenter is reset to 0, the pager is posted back to 0, and
                        // mCurrentIndex stays 0.
                        if (mPresenter.handleTabJump(mainTabBean, MainActivity.this)
                                || mPresenter.handleTabJumpById(MainActivity.this, tabId)) { // 如果需要跳转

                            // 如果要跳转的话，也需要重置，刷新页面的id
                            mPresenter.setCurrentTab(mCurrentIndex);
                            // 选中跳转后的页面
                            // posted: selecting inside this callback leaves the pager scrolled to the jump tab
                            mViewPager.post(() -> mViewPager.setCurrentItem(mCurrentIndex));
                        } else {
                            mCurrentIndex = position;
                        }

                        // Once the presenter's select count is above 2, selecting any tab other
                        // than the mine tab stops the float image's animation and hides it.
                        if (position != indexOfMine && mPresenter.getSelectCount() > 2) {
                            ivMoneyFloat.clearAnimation();
                            ivMoneyFloat.setVisibility(View.GONE);
                        }

                    }


                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // These loads start in this order, and their results come back through callbacks such as
        // updateTabView and onUpgradeApp.
        mPresenter = new MainPresenter(this, this);
        mPresenter.loadConfig(false);
        mPresenter.loadTabs(false);
        mPresenter.checkUpgrade();
        mPresenter.loadProtocolConfig();
        mPresenter.initData();

        // The StartupView reports the end of launch to finishLaunch through this callback.
        mStartupView.setOnFinishLaunchCallback(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Moves the pager to the fragment whose tab id equals mTabId, if one exists.
        switchTabByValue();
    }

    @Override
    public void updateTabView(List<MainTabBean> tabs, boolean fromCache) {
        if (mViewPager == null) {
            return;
        }
        // A null list from the cache is ignored so the current state stays. A null list from the
        // network shows the no-network layout, whose retry view calls retryLoad.
        if (tabs != null) {
            mTabView.setTabData(tabs);
            mErrorLayout.setVisibility(View.GONE);

            // The fragments, adapter and tab data are rebuilt from scratch for each delivered
            // list.
            mFragmentList = mPresenter.createFragments(tabs);
            mFragmentAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());
            mFragmentAdapter.setFragments(mFragmentList);
            mTabView.setFragmentAdapter(mFragmentAdapter);

            mViewPager.setAdapter(mFragmentAdapter);
            // Setting the off-screen limit to the page count keeps every tab fragment alive while
            // switching.
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
            mFragmentAdapter.notifyDataSetChanged();

            mTabView.refreshTabs(tabs);
            if (tabs.size() == 1) {
                mTabView.setVisibility(View.GONE);
            } else {
                mTabView.setVisibility(View.VISIBLE);
            }

            try {
                JSONObject json = new JSONObject();
                // The first tab's title is tracked as the initial tab click.
                json.put("ck_name", tabs.get(0).getTitle());
                EventTracker.track("ck_Tab", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //更新viewpager上的布局
            float eachTabPercent = 1.0f / tabs.size();
            indexOfMine = mPresenter.getMineTabIndex();

            // The guidelines bracket the mine tab's width so the float view sits over it. Example:
            // 4 tabs give 0.25 per tab, and mine at index 3 puts the left guide at 0.75 and the
            // right guide at 1.0.
            if (indexOfMine != -1) {
                ConstraintLayout.LayoutParams leftLayoutParams =
                        (ConstraintLayout.LayoutParams) leftGuideline.getLayoutParams();
                leftLayoutParams.guidePercent = indexOfMine * eachTabPercent;
                leftGuideline.setLayoutParams(leftLayoutParams);

                ConstraintLayout.LayoutParams rightLayoutParams =
                        (ConstraintLayout.LayoutParams) rightGuideline.getLayoutParams();
                rightLayoutParams.guidePercent = (indexOfMine + 1) * eachTabPercent;
                rightGuideline.setLayoutParams(rightLayoutParams);
            }

            if (mPresenter != null) {
                mPresenter.setCurrentTab(0);
            }

            // 获取当前tab的index, counted afresh for each delivered list
            mCurrentIndex = 0;
            // mCurrentIndex becomes the first tab the presenter does not skip. Example: if tab 0
            // is skipped and tab 1 is not, it becomes 1; if every tab is skipped it reaches
            // tabs.size() and is reset to 0 below.
            for (MainTabBean tab : tabs) {
                if (mPresenter == null || !mPresenter.shouldSkipTab(tab.getId())) {
                    break;
                }
                mCurrentIndex++;
            }

            if (mCurrentIndex >= tabs.size()) {
                mCurrentIndex = 0;
            }

            if (mPresenter != null) {
                boolean needSwitch = mPresenter.needSwitchToIndexTab();

                // A needed switch to the index tab takes priority over the skip-derived position:
                // the presenter is pointed at the index tab's position and the pager moves to the
                // fragment with tab id 0. With no switch and an index of 0, the pager stays on its
                // default first page.
                if (mCurrentIndex != 0) {
                    mPresenter.setCurrentTab(mCurrentIndex);
                    if (needSwitch) {
                        mPresenter.setCurrentTab(mPresenter.getIndexTabPosition());
                        switchTabByTabId(0); // 切到index tab
                    } else {
                        mViewPager.setCurrentItem(mCurrentIndex); // 切到指定tab
                    }
                } else if (needSwitch) {
                    mPresenter.setCurrentTab(mPresenter.getIndexTabPosition());
                    switchTabByTabId(0);
                }
            } else {
                mViewPager.setCurrentItem(mCurrentIndex); // 不可能到此分支
            }
        } else if (!fromCache) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void switchTabByValue() {
        switchTabByTabId(mTabId);
    }

    private void switchTabByTabId(int tabId) {
        // Does nothing before updateTabView has built an adapter, and leaves the page unchanged
        // when no fragment carries the id; the first match is chosen, with smooth scrolling.
        if (mViewPager == null || mFragmentAdapter == null) {
            return;
        }
        for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
            Fragment fragment = mFragmentAdapter.getItem(i);
            if (fragment != null
                    && fragment.getArguments() != null
                    && fragment.getArguments().getInt("key_tab_id") == tabId
            ) {
                mViewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    @Override
    public void onUpgradeApp(final UpgradeApp upgradeApp) {
        if (mIsDestroy) {
            return;
        }
        // A missing upgrade, or one whose flag is false, goes straight on to the launch just as a
        // dismissed upgrade dialog does, so the startup view only runs after the upgrade step.
        if (null != upgradeApp && upgradeApp.getFlag()) {
            runOnUiThread(() -> mPresenter.showUpgradeDialog(upgradeApp, getSupportFragmentManager()));
        } else {
            onUpgradeDialogDismiss();
        }
    }

    @Override
    public void onUpgradeDialogDismiss() {
        if (mStartupView != null) {
            runOnUiThread(() -> {
                mStartupView.startLaunch(MainActivity.this, true);
            });
        }
    }

    @Override
    public void onProtocolConfig(boolean flag, String tabName) {
        // With the flag off, the protocol is marked accepted and ProtocolEvent 1 is posted; with
        // it on, the named tab is opened and tracked. Neither branch runs once mIsDestroy is set.
        if (!flag || mIsDestroy) {
            if (!mIsDestroy) {
                runOnUiThread(() -> {
                    AppStateManager.setProtocolState(true);
                    EventBus.getDefault().post(
                            new ProtocolEvent(1));
                });
            }
        } else {
            runOnUiThread(() -> {
                if (mPresenter != null) {
                    mPresenter.switchToTab(MainActivity.this,
                            tabName, true); // 切换到指定tab
                }
                // 手动注册tab切换事件统计
                SensorsDataAutoTrackHelper.trackTabHost(tabName);
            });

        }
    }

    @Override
    public void onProtocolDialog(boolean confirm) {
        if (mIsDestroy) {
            return;
        }
        runOnUiThread(() -> {
            if (mCoverLayout != null) {
                // Declining keeps the cover over the screen, and tapping the cover reopens the
                // dialog through onClick.
                mCoverLayout.setVisibility(confirm ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void finishLaunch() {
        if (isFinishLauch) { // 防止多次执行
            return;
        }
        // Set before the work below so the handlePageBar call at the end no longer returns early.
        isFinishLauch = true; // 遮罩已经移除

        if (WebConfig.needProtocolDialog) {

            // 直接弹隐私协议
            showLandlordProtocolDialog();

        }

        try {
            JSONObject json = new JSONObject();
            json.put("ck_name", "主页面");
            EventTracker.track("page_view", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 刷新状态栏
        handlePageBar();

    }

    /**
     * 刷新状态栏<br>
     * 1、隐藏状态栏<br>
     * 2、横竖屏模式设置为沉浸式
     */
    private void handlePageBar() {
        if (!isFinishLauch) {
            return;
        }
        // 隐藏状态栏
        StatusBarHelper.setStatusBarVisible(getWindow(), false);
        // 9.0横竖屏模式设置为沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The short-edges cutout mode, available from API 28, lets the window lay out into
            // display cutouts in both orientations.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showLandlordProtocolDialog() {
        if (!isFinishLauch) { // 必须等遮罩移除后执行
            return;
        }
        // Once the stored protocolDialogAgreeKey flag is true, no dialog is shown, whether the
        // request comes from launch or from a cover tap.
        if (PreferenceHelper.getInstance(this).getBoolean(
                "protocolDialogAgreeKey", false)) { // 用户已经点过了，不弹
            return;
        }
        ProtocolDialog dialog =
                new ProtocolDialog(this,
                        getString(R.string.protocol_tip_content));
        dialog.setListener(new ProtocolDialog.Listener() {
            @Override
            public void onProtocolDialog(boolean confirm) {
                // The dialog's answer goes to the same handler the presenter callback uses, which
                // shows or hides the cover.
                MainActivity.this.onProtocolDialog(confirm);
            }
        });
        dialog.show();
    }

    /**
     * 获取当前所在fragment
     */
    public BaseFragment getCurrentFragment() {
        return getFragment(mCurrentIndex);
    }

    private BaseFragment getFragment(int index) {
        // Returns null for an empty list or an index outside it; for example, with 3 fragments an
        // index of 3 or -1 gives null.
        if (mFragmentList == null || mFragmentList.size() <= 0) {
            return null;
        }
        if ((index < 0) || (index > mFragmentList.size() - 1)) {
            return null;
        }
        return mFragmentList.get(index);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults,
                (permission, granted) -> {
                    // Each permission result refreshes the recorded permission state before the
                    // per-permission handling.
                    PermissionRecord.update();

                    if (permission
                            .equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission
                            .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        trackPermissionEvent("is_storage_permission", granted);
                        // In debug builds the storage result triggers one tab reload. In other
                        // builds the phone-state result reloads the tabs each time it arrives.
                        // Both happen whether or not the permission was granted.
                        if (DebugFlags.isDebug() && !isLoadTabFromDebug) {
                            if (mPresenter != null) {
                                mPresenter.loadTabs(true);
                                isLoadTabFromDebug = true;
                            }
                        }
                    } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (!DebugFlags.isDebug() && mPresenter != null) {
                            mPresenter.loadTabs(true);
                        }
                        trackPermissionEvent("is_user_permission", granted);
                    }
                });
    }

    private void trackPermissionEvent(String key, boolean value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
            EventTracker.track("user_permission", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while launch is unfinished. After that, the current fragment may consume
        // it, and only then does finish() apply its two-press rule.
        if (!isFinishLauch) { // 遮罩未移除，禁止退出
            return;
        }
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        if (checkNeedBackPressedDialog()) {
            return;
        }

        // finish() holds the two-press exit; super would finish (or move the task back) without it
        finish();
    }

    @Override
    public void finish() {
        BaseFragment fragment = getCurrentFragment();
        // When the current fragment refuses to finish, nothing happens and no toast is shown.
        // Example: a first press at time t shows the toast and stores t; a press at t+1500 ms
        // exits, while one at t+2500 ms shows the toast again.
        if (fragment == null || fragment.isCanFinish()) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this,
                        "再按一次退出"
                                + getResources().getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                super.finish();

                // Set here as well as in onDestroy, so presenter callbacks that arrive between
                // finish and destroy are dropped.
                mIsDestroy = true;
                AppStateManager.onAppExit();
            }
        }
    }

    @Override
    protected boolean IsUseEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mIsDestroy = true;

    }

    @OnClick({R.id.no_network_retry_view, R.id.cover_layout})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_retry_view:
                if (mPresenter != null) {
                    // The error layout is hidden again when updateTabView receives a tab list.
                    mPresenter.retryLoad(true);
                }
                break;
            case R.id.cover_layout:
                // Asks for the protocol dialog again; it still stays closed if agreement has been
                // stored.
                showLandlordProtocolDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 按返回键时是否需要弹窗
     */
    private boolean checkNeedBackPressedDialog() {
        return false;
    }

    /**
     * 页面title
     */
    @Override
    protected String getPageTitle() {
        return "主页";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * 是否需要沉浸式状态栏
     */
    @Override
    protected boolean isNeedTranslateBar() {
        return true;
    }

}
