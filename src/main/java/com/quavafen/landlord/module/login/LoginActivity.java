/*
 * Runs a WeChat login in three steps. A tap asks the share SDK for the WeChat platform info,
 * onComplete hands openid, unionid, avatar URL and name to LoginPresenter, and the presenter
 * answers through the LoginView methods. When the WeChat id has several accounts, newManyUser
 * shows a pick list, and the chosen account is logged in by its change token. At most one such
 * dialog is kept. Activity results are forwarded to the share SDK so it gets the WeChat
 * authorization result.
 */
package com.quavafen.landlord.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.bean.account.CheckManyUserDto;
import com.quavafen.landlord.business.net.bean.account.LoginResultBean;
import com.quavafen.landlord.business.stats.PageStatHelper;
import com.quavafen.landlord.module.login.view.LoginView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * WeChat login. The WeChat identity comes from the share SDK's platform info; the presenter then
 * checks for several accounts on that WeChat id and logs in.
 */
@Route(path = "/account/login")
public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private LoginPresenter mPresenter;
    /**
     * At most one at a time; dismissed and cleared before a new one is built, on exitManyUser and
     * in onDestroy.
     */
    private AlertDialog mSelectUserDialog;
    // Analytics event of the page that asked for the login (e.g. the game page), may be null.
    private String mSAEvent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected boolean isNeedTranslateBarInResume() {
        return false;
    }

    @Override
    protected void initView() {
        // Null when the starter gave no "SAEvent" extra; loginSuccess then tracks nothing.
        mSAEvent = getIntent().getStringExtra("SAEvent");
        mTvTitle.setText(R.string.login_title);
        // Created here, so it exists before any button click can reach requestWeChatInfo.
        mPresenter = new LoginPresenter(this, this);
    }

    @OnClick({R.id.img_back, R.id.btn_wechat_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_wechat_login:
                requestWeChatInfo();
                break;
            default:
                break;
        }
    }

    private void requestWeChatInfo() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The SDK may answer after the page has closed; the login is then not started.
                if (isDestroy || mPresenter == null) {
                    return;
                }
                // Keys missing from the SDK's map come through as null and are passed on
                // unchanged.
                mPresenter.loginByWeChat(data.get("openid"), data.get("unionid"),
                        data.get("iconurl"), data.get("name"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.show(LoginActivity.this, "微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.show(LoginActivity.this, "微信授权已取消");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share SDK does not receive the result of the WeChat
        // authorization screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginSuccess() {
        ToastUtil.show(this, "登录成功");
        if (!TextUtils.isEmpty(mSAEvent)) {
            PageStatHelper.track(mSAEvent);
        }
        finish();
    }

    @Override
    public void loginFail(String errMsg) {
        // A null or empty server message is replaced by a generic "try again later" text.
        ToastUtil.show(this, TextUtils.isEmpty(errMsg) ? "登录失败，请稍后再试" : errMsg);
    }

    @Override
    public void inviteResult(LoginResultBean.CheckInviteResponse checkInviteResponse) {
        // The login itself went through (the token is saved); only the invite code was refused.
        String msg = checkInviteResponse == null ? null : checkInviteResponse.getMsg();
        // A null response or an empty msg falls back to a fixed "invite code invalid" text after
        // the success prefix.
        ToastUtil.show(this, "登录成功，" + (TextUtils.isEmpty(msg) ? "邀请码无效" : msg));
        finish();
    }

    @Override
    public void newManyUser(SelectDeviceBean selectDeviceBean) {
        final List<CheckManyUserDto.UserMessageDto> users = selectDeviceBean.getUserMessageDtos();
        // A null or empty account list is reported as a failed login with the generic message.
        if (users == null || users.isEmpty()) {
            loginFail(null);
            return;
        }
        String[] names = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            CheckManyUserDto.UserMessageDto user = users.get(i);
            // Example: nickname "abc" with user id 42 gives "abc（ID：42）"; an empty nickname gives
            // "（ID：42）".
            names[i] = (TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName())
                    + "（ID：" + user.getUserId() + "）";
        }
        // Closes any earlier pick list first, so two dialogs never overlap.
        dismissSelectUserDialog();
        mSelectUserDialog = new AlertDialog.Builder(this)
                .setTitle("该微信已绑定多个账号，请选择要登录的账号")
                .setItems(names, (dialog, which) -> {
                    // which indexes names, which was built in the same order as users, so
                    // users.get(which) is the picked account.
                    dialog.dismiss();
                    mPresenter.loginByChangeToken(users.get(which).getChangeToken(),
                            selectDeviceBean.getWxOpenid());
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create();
        mSelectUserDialog.show();
    }

    @Override
    public void exitManyUser(SelectDeviceBean selectDeviceBean) {
        dismissSelectUserDialog();
    }

    private void dismissSelectUserDialog() {
        if (mSelectUserDialog != null && mSelectUserDialog.isShowing()) {
            mSelectUserDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale reference is never reused.
        mSelectUserDialog = null;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while its window can still close, and the presenter is detached
        // from this view before super.onDestroy.
        dismissSelectUserDialog();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
