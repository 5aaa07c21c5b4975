/*
 * Shows the settings screen inside a fragment: firstInit sets up a fake status bar and reveals the
 * debug row when DebugFlags reports a debug build. One onClick handler sends each bound row to an
 * ARouter destination, and loads web pages through CommonWebViewPage with a URL that HeaderBuilder
 * builds from a relative path. The login row opens the login route or, when a user is logged in,
 * asks for confirmation and hands logout to SettingMinePresenter, which reports back through
 * logoutSuccess or logoutFail. onResume reads the login state again each time the fragment comes
 * back.
 */
package com.quavafen.landlord.module.mineSetting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.business.fragment.BaseSimpleFragment;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.stats.EventTracker;
import com.quavafen.landlord.business.user.UserManager;
import com.obraren.sceneadsdk.util.statusbar.StatusBarUtil;

public class SettingMineFragment extends BaseSimpleFragment<SettingMinePresenter> implements SettingMineView {
    @BindView(R.id.fade_status_bar)
    View mFadeStatusBar;
    /**
     * Debug row that firstInit can only make visible, never hide, so release builds keep whatever
     * visibility the layout gives it.
     */
    @BindView(R.id.activity_setting_debug_info)
    RelativeLayout mActivitySettingDebugInfo;
    @BindView(R.id.tv_wechat_login)
    TextView mTvWechatLogin;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting_mine;
    }

    @Override
    protected SettingMinePresenter getPresenter() {
        // Each call builds a new presenter with this fragment as its view, so logout results come
        // back to logoutSuccess and logoutFail here.
        return new SettingMinePresenter(getContext(), this);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void firstInit() {
        StatusBarUtil.setFakeStatusBar(getActivity(), mFadeStatusBar);
        StatusBarUtil.initStatusBar(getActivity());
        // The debug row is shown only in debug builds, which also limits the debug-page branch in
        // onClick to those builds.
        if (DebugFlags.isDebug()) {
            mActivitySettingDebugInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the login route updates the row text
        // without any event.
        if (UserManager.isLogin(getContext())) {
            mTvWechatLogin.setText("");
        } else {
            mTvWechatLogin.setText("");
        }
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


    @OnClick({R.id.activity_setting_about_us, R.id.activity_setting_private_protocol,
            R.id.activity_setting_feedback, R.id.activity_setting_debug_info,
            R.id.activity_setting_user_protocol, R.id.activity_wechat_login})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The ifs are separate rather than chained, but each resource id matches at most one of
        // them, so one click leads to at most one navigation.
        int id = view.getId();
        if (id == R.id.activity_setting_feedback) {
            // HeaderBuilder turns the relative path and its query into the full URL, which the web
            // page receives as the html extra along with a title from resources.
            String url = HeaderBuilder.getUrl("scenead_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_feedback))
                    .withString("html", url)
                    .navigation();
            EventTracker.track("", "");
        }
        if (id == R.id.activity_setting_about_us) {
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            EventTracker.track("", "");
        }

        if (id == R.id.activity_setting_debug_info) {
            ARouter.getInstance().build("/debug/settingInfoPage").navigation();
        }
        if (id == R.id.activity_setting_private_protocol) {
            String url = HeaderBuilder.getUrl("scenead_frontend_service/files/html/androidPage/index.html?page=2");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", String.format("", getString(R.string.app_name)))
                    .withString("html", url)
                    .navigation();
        }
        if (id == R.id.activity_setting_user_protocol) {
            String url = HeaderBuilder.getUrl("scenead_frontend_service/files/html/androidPage/index.html?page=3");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", String.format("\u300a%s\u7528\u6237\u534f\u8bae\u300b", getString(R.string.app_name)))
                    .withString("html", url)
                    .navigation();
        }
        if (id == R.id.activity_wechat_login) {
            // Logged-in users must confirm first because the positive button starts a network
            // logout; logged-out users go straight to the login route.
            if (UserManager.isLogin(getContext())) {
                new AlertDialog.Builder(getContext())
                        .setMessage("")
                        .setPositiveButton("", ((dialogInterface, i) -> {
                            dialogInterface.cancel();
                            // The null check skips the logout request rather than crashing when no
                            // presenter is present.
                            if (mPresenter != null) {
                                mPresenter.logout();
                            }
                            // Each dialog button cancels the dialog first and reports its own
                            // click to the tracking helper after that.
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        })).setNegativeButton("", ((dialogInterface, i) -> {
                    dialogInterface.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })).create().show();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
        }
        // Runs after every branch, so each bound click is tracked exactly once here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void logoutSuccess() {
        // Called by the presenter after the saved token is cleared, so the row updates without
        // waiting for onResume.
        mTvWechatLogin.setText("");
    }

    @Override
    public void logoutFail(String message) {
        // The presenter replaces an empty or null server message with fallback text, so message is
        // never null here.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
