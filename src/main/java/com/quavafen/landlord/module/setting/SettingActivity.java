/*
 * Settings activity, routed as /main/SettingPage, showing avatar, nickname, cache size and app
 * version, with cache clearing, about and service pages, a debug entrance and login or logout.
 * initView finds every view, wires the listeners and fills the static text. onResume and
 * logoutSuccess call updateLoginStatus to redraw the login-dependent parts from UserManager.
 * SettingPresenter does the network work and calls back through SettingView. handleLoginEvent is a
 * main-thread EventBus subscriber that, for codes 3 and 4, asks the presenter to fetch user info
 * again, which ends in another updateLoginStatus.
 */
package com.quavafen.landlord.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.AppInfoUtil;
import com.quavafen.landlord.base.util.CacheUtil;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.user.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/SettingPage")
public class SettingActivity extends BaseActivity implements SettingView {

    /**
     * Created in initView. onDestroy calls its onDestroy, after which its callbacks stop reaching
     * this activity.
     */
    private SettingPresenter mPresenter;

    private RelativeLayout mDebugEntrance;

    private View mViewBack;

    private TextView mTvTitle;
    private TextView mTvRight;
    private RelativeLayout mLlUserInfo;
    private ImageView mIvImg;
    private TextView mTvUserName;
    private RelativeLayout mLlAuthInfo;
    private RelativeLayout mLlClearCache;
    private TextView mTvCacheSize;
    private RelativeLayout mLlBindingAccount;
    private TextView mTvBindingTip;
    private RelativeLayout mLlAboutUs;
    private RelativeLayout mLlServiceInfo;
    private RelativeLayout mLlCurrentVersion;
    private TextView mTvVersion;
    private TextView mTvBigButton;

    /**
     * Returns true so the base activity treats this screen as an EventBus user, which
     * handleLoginEvent relies on.
     */
    @Override
    protected boolean IsUseEventBus(){
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void initView() {

        // The presenter is created before the listeners that call it are wired.
        mPresenter = new SettingPresenter(this, this);
        mDebugEntrance = findViewById(R.id.rl_debug_layout);

        mViewBack = findViewById(R.id.view_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_right);
        mLlUserInfo = findViewById(R.id.rl_user_info);
        mIvImg = findViewById(R.id.iv_img);
        mTvUserName = findViewById(R.id.tv_user_name);
        mLlAuthInfo = findViewById(R.id.rl_auth_info);
        mLlClearCache = findViewById(R.id.rl_clear_cache);
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        mLlBindingAccount = findViewById(R.id.rl_binding_account);
        mTvBindingTip = findViewById(R.id.tv_binding_tip);
        mLlAboutUs = findViewById(R.id.rl_about_us);
        mLlServiceInfo = findViewById(R.id.rl_service_info);
        mLlCurrentVersion = findViewById(R.id.rl_current_version);
        mTvVersion = findViewById(R.id.tv_version);
        mTvBigButton = findViewById(R.id.tv_big_button);

        // Listeners are attached only after every view they touch has been found above.
        initListener();
        mDebugEntrance.setVisibility(DebugFlags.isDebug() ? View.VISIBLE : View.GONE);
        mTvTitle.setText(getText(R.string.setting_center));

        // Reading the cache size may throw. In that case the label gets fallback text and the
        // screen still opens.
        try {
            String cacheSize = CacheUtil.getCacheSize(SettingActivity.this);
            mTvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            mTvCacheSize.setText("");
        }
        // The version is read once here from this package's name and is not read again on resume.
        mTvVersion.setText("" + AppInfoUtil.getVersionName(SettingActivity.this, getPackageName()));
    }


    private void initListener() {
        // Each listener performs its action first and reports the click to
        // SensorsDataAutoTrackHelper last.
        mDebugEntrance.setOnClickListener((view) -> {
            ARouter.getInstance().build("/debug/DebugActivity").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mViewBack.setOnClickListener((view) -> {
            // Finishing does not stop the tracking call, which still runs on the same click.
            SettingActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mLlAboutUs.setOnClickListener((view) -> {
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mLlServiceInfo.setOnClickListener((view) -> {
            // The same index.html that the fragment opens with page=2 and page=3, here opened with
            // page=1.
            String url = HeaderBuilder.getUrl("scenead_frontend_service/files/html/androidPage/index.html?page=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", "")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mLlClearCache.setOnClickListener((view) -> {
            // The cache is cleared before the label and toast update, and the size is not read
            // again afterwards.
            CacheUtil.clearCache(SettingActivity.this);
            mTvCacheSize.setText("");
            ToastUtil.show(SettingActivity.this, "\u7f13\u5b58\u6e05\u7406\u5b8c\u6210");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mLlBindingAccount.setOnClickListener((view) -> {
            // Same confirm-then-logout flow as the fragment. Logged-out users go to the login
            // route instead.
            if (UserManager.isLogin(getApplicationContext())) {
                AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this)
                        .setMessage("")
                        .setPositiveButton("", ((dialogInterface, i) -> {
                            dialogInterface.cancel();
                            mPresenter.logout();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        })).setNegativeButton("", ((dialogInterface, i) -> {
                            dialogInterface.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        })).create();
                alertDialog.show();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mTvBigButton.setOnClickListener((view) -> {
            if (UserManager.isLogin(getApplicationContext())) {
                // Unlike the binding row, the big button logs out straight away, with no
                // confirmation dialog.
                mPresenter.logout();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, so returning from the login route shows the new state.
        updateLoginStatus();
    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void updateLoginStatus() {
        if (UserManager.isLogin(getApplicationContext())) {
            mTvBigButton.setText("");
            mTvBindingTip.setText("");
            UserInfo userInfo = UserManager.getUserInfo();
            // When no user info is stored, the avatar and name keep whatever they showed before.
            if (userInfo != null) {

                String avatarUrl = userInfo.getAvatarUrl();
                // isDestroy guards Glide.with, which rejects a load started for a destroyed
                // activity.
                if (!isDestroy) {
                    // An empty avatar URL falls back to the bundled default icon.
                    Glide.with(this).load(TextUtils.isEmpty(avatarUrl) ?
                            R.drawable.mine_user_icon : avatarUrl).into(mIvImg);
                }


                String nickName = userInfo.getNickName();

                // Nicknames longer than six characters are cut, so a nine-character name shows its
                // first six characters followed by "...".
                setTextForLimit(mTvUserName, TextUtils.isEmpty(nickName) ? "" : nickName, 6);
            }
        } else {
            mTvBigButton.setText("");
            mTvBindingTip.setText("");
            if (!isDestroy) {
                Glide.with(this).load(R.drawable.mine_user_icon).into(mIvImg);
            }
            setTextForLimit(mTvUserName, "", 6);
        }
    }

    @Override
    public void logoutSuccess() {
        // Redraws right after the toast. The LoginEvent(4) that the presenter posted also makes
        // handleLoginEvent ask for fresh user info.
        Toast.makeText(SettingActivity.this, "\u8d26\u53f7\u9000\u51fa\u6210\u529f", Toast.LENGTH_SHORT).show();
        updateLoginStatus();
    }

    @Override
    public void logoutFail(String message) {
        Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter after the base teardown, so network callbacks that arrive late
        // are dropped.
        mPresenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Events that arrive after the activity is destroyed are ignored.
        if (event == null || isDestroy) {
            return;
        }

        switch (event.getWhat()) {
            // Codes 3 and 4 trigger a server re-fetch, and 4 is the code both presenters post
            // after a logout. All other codes are ignored.
            case 3:
            case 4:
                if (mPresenter != null) {

                    mPresenter.refreshLoginStatus();
                }
                break;
            default:
                break;
        }
    }

    private void setTextForLimit(TextView textView, String string, int limit) {
        // A null view, empty text or a limit below 1 leaves the view untouched.
        if (textView == null || TextUtils.isEmpty(string) || limit < 1) {
            return;
        }
        if (string.length() <= limit) {
            textView.setText(string);
        } else {
            // With limit 6, "abcdefgh" becomes "abcdef...", while a string of exactly six
            // characters is shown whole.
            textView.setText(string.substring(0, limit) + "...");
        }
    }
}
