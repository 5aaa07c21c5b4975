/*
 * Logs a user in with WeChat account details or with a change token, and logs out, through
 * AccountApi. Each outcome updates the saved token, is broadcast on EventBus as a LoginEvent, and
 * is shown on the LoginView. WeChat login takes two network steps: a multi-account check keyed by
 * the openid, then the real login. The real login's request body is built first and kept in the
 * data field until the check passes. Every network callback tests destroyed before touching the
 * view; detach sets that flag and clears the view reference.
 */
package com.quavafen.landlord.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.CheckManyUserDto;
import com.quavafen.landlord.business.net.bean.account.LoginResultBean;
import com.quavafen.landlord.business.presenter.PresenterLifecycle;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.module.invite.InviteCodeHelper;
import com.quavafen.landlord.module.login.view.LoginView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs WeChat and change-token login for a LoginView. After detach() every view call is skipped,
 * but a successful login or logout still saves the token and posts its LoginEvent.
 */
public class LoginPresenter implements PresenterLifecycle {

    /**
     * Nulled by detach(); it is only read after a destroyed check, so a callback that arrives
     * later cannot call into a closed screen.
     */
    private LoginView view;
    private AccountApi accountApi;
    /**
     * Set by detach() and never reset, so a detached presenter stays silent toward the view for
     * good.
     */
    private boolean destroyed;
    /**
     * The full WeChat login body, saved by loginByWeChat and sent by requestLogin once the account
     * check passes; a second WeChat login started before the first check returns replaces it.
     */
    private JSONObject data;

    public LoginPresenter(Context context, LoginView view) {
        this.view = view;
        accountApi = new AccountApi(context);
    }

    // 微信登录
    public void loginByWeChat(String openId, String unionId, String headImg, String nickName){
        // loginType 1 marks a WeChat login; the invite code is added only when a non-empty one is
        // stored, otherwise the key is left out.
        final JSONObject lastLoginBean = new JSONObject();
        try {
            lastLoginBean.put("loginType", 1);
            lastLoginBean.put("wxAvatarUrl", headImg);
            lastLoginBean.put("wxNickName", nickName);
            lastLoginBean.put("wxOpenid", openId);
            lastLoginBean.put("wxUnionid", unionId);
            if (!TextUtils.isEmpty(InviteCodeHelper.getInviteCode())) {
                lastLoginBean.put("inviteCode", InviteCodeHelper.getInviteCode());
            }

            // Stored before the check request goes out, because the check callback leads to
            // requestLogin, which reads this field.
            data = new JSONObject();
            data.put("data", lastLoginBean);

            try {
                JSONObject checkParams = new JSONObject();
                // This local shadows the field, so the check body carries only the openid and the
                // saved login body stays as built above.
                JSONObject data = new JSONObject();
                data.put("wxOpenid", openId);
                checkParams.put("data", data);
                accountApi.checkManyUser(checkParams, new NetworkResultHelper<CheckManyUserDto>() {
                    @Override
                    public void onSuccess(CheckManyUserDto result) {
                        handleCheckResult(result, nickName, openId);
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        if (!destroyed){
                            // A null error falls back to a fixed generic message; every failure
                            // path in this class uses the same fallback.
                            view.loginFail(error==null?"出错了，请稍后再试":error.getMsg());
                        }
                    }
                });
            } catch (Exception e) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 退出登录
    public void logout() {
        JSONObject jsonObject = new JSONObject();
        accountApi.logout(jsonObject, new NetworkResultHelper() {
            @Override
            public void onSuccess(Object result) {
                // As with login, the token is cleared and LoginEvent 4 posted even after detach.
                UserManager.saveToken(StepGiftApplication.getContext(), "");
                EventBus.getDefault().post(
                        new LoginEvent(4));
            }

            @Override
            public void onFail(CommonServerError error) {
                // A failed logout leaves the saved token as it was and only reports the message to
                // a live view.
                if (!destroyed) {
                    view.loginFail(error==null?"出错了，请稍后再试":error.getMsg());
                }
            }
        });
    }

    // 微信登录需要检查多账号
    protected void handleCheckResult(CheckManyUserDto dto, String nickName, String wxOpenid) {
        // Codes 0 and 1 go straight on to the real login. Any other code, for example 2, packs the
        // returned accounts, nickname, openid and code into a SelectDeviceBean for the user to
        // choose from, and no login request is sent.
        if (dto.getCode() == 0 || dto.getCode() == 1){ // 多账号检查没异常，进入登录流程
            requestLogin();
        }else{ // 多账号有异常，弹框
            SelectDeviceBean bean = new SelectDeviceBean(dto.getUserMessageDtos(), nickName, wxOpenid, dto.getCode());
            if (!destroyed) {
                view.newManyUser(bean);
            }
        }
    }

    // 请求登录
    private void requestLogin() {
        try {
            // Reads the data field, so this must only run after loginByWeChat has filled it.
            accountApi.login(data, new NetworkResultHelper<LoginResultBean>() {
                @Override
                public void onSuccess(LoginResultBean result) {
                        handleLoginResult(result);
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!destroyed) {
                        view.loginFail(error==null?"出错了，请稍后再试":error.getMsg());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    protected void handleLoginResult(LoginResultBean result) {
        // The token is saved and LoginEvent 3 is posted with the full result before the destroyed
        // check, so listeners learn of the login even when the screen is gone.
        UserManager.saveToken(StepGiftApplication.getContext(), result.getToken());
        EventBus.getDefault().post(
                new LoginEvent(
                3, result));
        if (!destroyed) {
            // An invite response whose code is not 1 is shown instead of success; with code 1, or
            // with no invite response, the view gets plain loginSuccess.
            if(result.getCheckInviteResponse()!=null && result.getCheckInviteResponse().getCode()!=1 ){
                view.inviteResult(result.getCheckInviteResponse());
            }else {
                view.loginSuccess();
            }
        }
    }

    /**
     * On success the change token itself becomes the saved session token. The server reply is
     * ignored, and listeners receive a LoginResultBean built locally with code 0 and that token.
     */
    public void loginByChangeToken(String changeToken, String wxOpenId){
        JSONObject baseData = new JSONObject();
        try {
            JSONObject userData = new JSONObject();
            userData.put("changeToken", changeToken);
            userData.put("wxOpenid", wxOpenId);
            baseData.put("data", userData);
            accountApi.loginWithChangeToken(baseData, new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // 保存 token
                    UserManager.saveToken(StepGiftApplication.getContext(), changeToken);
                    EventBus.getDefault().post(
                            new LoginEvent(
                                    3,
                                    new LoginResultBean(0, changeToken)));
                    if (!destroyed) {
                        view.loginSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!destroyed) {
                        view.loginFail(error==null?"出错了，请稍后再试":error.getMsg());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void detach() {
        // Set before the view is nulled, so callbacks that test destroyed never reach the null
        // reference.
        destroyed = true;
        view = null;
    }
}
