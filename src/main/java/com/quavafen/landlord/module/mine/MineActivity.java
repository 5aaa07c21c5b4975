/*
 * Builds the user's profile screen with an avatar, a nickname cut to six characters, a coin
 * balance and its cash value, and rows that open help, settings, login or web pages. initView
 * binds the views and either draws the cached user or asks MinePresenter to load one behind a
 * loading overlay. The presenter answers through the MineView callbacks updateUserInfo and
 * showError. Each onResume reloads the user, asks the embedded MineFragment for its ad and swaps
 * in a fresh banner AdWorker. Every click handler does its action first and then reports the click
 * to analytics.
 */
package com.quavafen.landlord.module.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.base.view.ImageDialog;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.view.RoundImageView;
import com.quavafen.landlord.module.mine.view.MineView;
import com.quavafen.landlord.module.mine.presenter.MinePresenter;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.stats.PageStatHelper;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets other screens open this activity through ARouter by path instead of by
 * class.
 */
@Route(path = "/main/MineActivity")
public class MineActivity extends BaseActivity implements MineView {

    /**
     * Built in initView with this activity as both the context and the MineView that receives
     * results.
     */
    private MinePresenter mPresenter;
    /**
     * Found by tag, so it is null when the layout holds no fragment with that tag; onResume checks
     * for this.
     */
    private MineFragment mFragment;
    /**
     * Shown only when initView must wait for a first user load; updateUserInfo hides it again.
     */
    private FrameLayout mLayoutLoading;
    private View mViewClose;
    private View mViewHelp;
    private View mViewSetting;
    private RoundImageView mIvImg;
    private TextView mTvName;
    private View mViewGetBean;
    private LinearLayout mLlWalletInfoLayout;
    private RelativeLayout mRlCashBeanLayout;
    private TextView mTvCashBeanTotal;
    private TextView mTvCashBeanToday;
    private RelativeLayout mRlCashLayout;
    private TextView mTvCashTotal;
    private View mViewWithdrawCash;
    private TextView mTvCashToday;
    private RelativeLayout mRlEmailLayout;
    private TextView mTvEmail;
    private RelativeLayout mRlServiceLayout;
    private TextView mTvService;
    private FrameLayout mFlAdLayout;
    private FrameLayout mFlAdContainer;
    /**
     * The banner worker currently in use; loadAd destroys it and replaces it on every resume.
     */
    private AdWorker mAdWorker;
    /**
     * Created once in initView and shared by every worker loadAd builds; it holds the container
     * the ad is drawn into.
     */
    private AdLoaderConfig mAdWorkerParams;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void initView() {
        // The presenter must exist before the login check below, which may call loadUserInfo at
        // once.
        mPresenter = new MinePresenter(this, this);

        // The lookup can find nothing, leaving mFragment null.
        mFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine_fragment");

        mLayoutLoading = findViewById(R.id.layout_loading);
        mViewClose = findViewById(R.id.view_close);
        mViewHelp = findViewById(R.id.view_help);
        mViewSetting = findViewById(R.id.view_setting);
        mIvImg = findViewById(R.id.iv_img);
        mTvName = findViewById(R.id.tv_name);
        mViewGetBean = findViewById(R.id.view_get_bean);
        mLlWalletInfoLayout = findViewById(R.id.ll_wallet_info_layout);
        mRlCashBeanLayout = findViewById(R.id.rl_cash_bean_layout);
        mTvCashBeanTotal = findViewById(R.id.tv_cash_bean_total);
        mTvCashBeanToday = findViewById(R.id.tv_cash_bean_today);
        mRlCashLayout = findViewById(R.id.rl_cash_layout);
        mTvCashTotal = findViewById(R.id.tv_cash_total);
        mViewWithdrawCash = findViewById(R.id.view_withdraw_cash);
        mTvCashToday = findViewById(R.id.tv_cash_today);
        mRlEmailLayout = findViewById(R.id.rl_email_layout);
        mTvEmail = findViewById(R.id.tv_email);
        mRlServiceLayout = findViewById(R.id.rl_service_layout);
        mTvService = findViewById(R.id.tv_service);
        mFlAdLayout = findViewById(R.id.fl_ad_layout);
        mFlAdContainer = findViewById(R.id.fl_ad_container);

        // A logged-out user has nothing cached, so the data is requested and the overlay covers
        // the empty profile; a logged-in user is drawn from the cached UserInfo right away.
        if (!UserManager.isLogin(getApplicationContext())) {
            mPresenter.loadUserInfo();
            mLayoutLoading.setVisibility(View.VISIBLE);
        } else {
            updateUserInfoNow(UserManager.getUserInfo());
        }
        initListener();
        // loadAd runs from onResume and passes this config to each new AdWorker, so it must be set
        // here first.
        mAdWorkerParams = new AdLoaderConfig();
        mAdWorkerParams.setContainer(mFlAdContainer);
    }



    private void initListener() {
        mViewClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mViewHelp.setOnClickListener(v -> {
            new ImageDialog(this)
                    .setImage(R.drawable.mine_how_to_play)
                    .setSize(300, 340)
                    .show();

            PageStatHelper.track("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mViewSetting.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/main/SettingPage")
                    .navigation();

            PageStatHelper.track("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Tapping the name opens login only for a logged-out user; for a logged-in user the tap is
        // only tracked.
        mTvName.setOnClickListener(v -> {
            if (!UserManager.isLogin(this.getApplicationContext())) {
                ARouter.getInstance().build("/account/login").navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The wallet row and the withdraw button below open the same full-screen web page.
        mLlWalletInfoLayout.setOnClickListener(v -> {
            String html = HeaderBuilder
                    .getUrl("scenead_frontend_service/files/html/personal/#/");
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("html", html)
                    .withBoolean("isFullScreen", true)
                    .navigation();

            PageStatHelper.track("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mViewWithdrawCash.setOnClickListener(v -> {
            String html = HeaderBuilder
                    .getUrl("scenead_frontend_service/files/html/personal/#/");
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("html", html)
                    .withBoolean("isFullScreen", true)
                    .navigation();

            PageStatHelper.track("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mRlEmailLayout.setOnClickListener(v -> {
            // This row opens nothing and only shows a toast.
            ToastUtil.show(this, "攻城狮正紧锣密鼓开发中 ~");

            PageStatHelper.track("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mRlServiceLayout.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "")
                    .withString("html", HeaderBuilder.getUrl("scenead_frontend_service/files/html/androidPage/index.html?page=1"))
                    .navigation();

            PageStatHelper.track("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFragment != null) {
            mFragment.loadAdImmediately();
        }
        // User info is requested again on every resume, so the coin values refresh after the user
        // comes back from another screen.
        mPresenter.loadUserInfo();
        loadAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
        // Any load failure reported by the presenter is shown only as a toast; the loading overlay
        // stays as it was.
        ToastUtil.show(this, "网络出错，请稍后再试");
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        // Hides the overlay that initView may have shown, then draws the data.
        mLayoutLoading.setVisibility(View.GONE);
        updateUserInfoNow(userInfo);
    }

    private void updateUserInfoNow(UserInfo userInfo) {
        // When logged in with a null userInfo, the avatar and name stay as they were; only the
        // coin texts fall back to zero.
        if (UserManager.isLogin(getApplicationContext())) {
            if (userInfo != null) {
                String url = userInfo.getAvatarUrl();
                // Glide refuses to start a load for a destroyed activity, so a late callback skips
                // the image.
                if (!isDestroy) {
                    // An empty avatar URL falls back to the bundled default icon.
                    Glide.with(this).
                            load(TextUtils.isEmpty(url) ? R.drawable.mine_user_icon : url).
                            into(mIvImg);
                }
                String name = userInfo.getNickName();
                setTextForLimit(mTvName, (TextUtils.isEmpty(name) ? "" : name), 6);
            }
        } else {
            if (!isDestroy) {
                Glide.with(MineActivity.this).
                        load(R.drawable.mine_user_icon).into(mIvImg);
            }
            setTextForLimit(mTvName, "", 6);
        }

        // A null userInfo shows "0" coins and "0.00" cash.
        mTvCashBeanTotal.setText(userInfo == null ? "0" : "" + userInfo.getCoin());
        // Cash is the coin count divided by 10000 as a float, so 25000 coins gives 2.5 before
        // formatting.
        mTvCashTotal.setText(userInfo == null ? "0.00" :
                String.format("", userInfo.getCoin() * 1.0f / 10000));
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    private void loadAd() {
        // The previous ad views stay on screen until the new ad has loaded
        final List<View> adViews = new ArrayList<>();
        // Old views are collected only when a previous worker exists; on the first resume the list
        // stays empty.
        if (mAdWorker != null) {
            mAdWorker.destroy();
            for (int i = 0; i < mFlAdContainer.getChildCount(); i++) {
                adViews.add(mFlAdContainer.getChildAt(i));
            }
        }

        // The listener captures adViews, so each worker removes only the views that were present
        // when it was created.
        mAdWorker = new AdWorker(MineActivity.this, "393", mAdWorkerParams, new AdListener() {
            @Override
            public void onAdLoaded() {
                // Removing the old views just before show() keeps the container from going blank
                // while the new ad loads.
                for (int i = 0; i < adViews.size(); i++) {
                    mFlAdContainer.removeView(adViews.get(i));
                }
                mAdWorker.show();
                mFlAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() { }

            @Override
            public void onAdFailed(String s) {
                // Failures show a toast only in debug builds; otherwise the old ad views and the
                // layout state stay as they are.
                if (DebugFlags.isDebug()) {
                    ToastUtil.show(MineActivity.this, "onAdFailed ：" + s);
                }
            }

            @Override
            public void onAdShowFailed() { }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad hides the whole ad area; the next onAdLoaded makes it visible
                // again.
                mFlAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }
        });
        // Loading is asynchronous; the listener above does the display once the ad arrives.
        mAdWorker.load();
    }

    private void setTextForLimit(TextView textView, String text, int limitNum) {
        // A null view, an empty text or a limit below 1 returns early, so passing "" leaves the
        // view's current text unchanged.
        if (textView == null || TextUtils.isEmpty(text) || limitNum < 1) {
            return;
        }
        if (text.length() <= limitNum) {
            textView.setText(text);
        } else {
            // Longer text keeps its first limitNum characters plus an ellipsis, so "abcdefgh" with
            // a limit of 6 shows "abcdef...".
            textView.setText(text.substring(0, limitNum) + "...");
        }
    }
}
