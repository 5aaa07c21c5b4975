/*
 * Runs the network side of SettingActivity through AccountApi. On success, logout clears the saved
 * token and posts LoginEvent(4) before it checks destroyed, then reports to the view.
 * refreshLoginStatus fetches user info, stores it with UserManager, clears the token when the
 * reply says the user is not logged in, and asks the view to redraw. onDestroy sets destroyed and
 * drops the view, and every view call in the callbacks is guarded by destroyed.
 */
package com.quavafen.landlord.module.setting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.business.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingPresenter extends BasePresenter<SettingView>{

    private AccountApi accountApi;

    public SettingPresenter(Context context, SettingView view) {
        super(context, view);
        accountApi = new AccountApi(context);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Pending callbacks read both fields: destroyed stops them from calling view, which is
        // null from here on.
        destroyed = true;
        view = null;
    }


    /**
     * Logs out and clears the saved token
     */
    public void logout() {
        accountApi.logout(new JSONObject(),new NetworkResultHelper<Object>(){
            @Override
            public void onSuccess(Object data) {
                // The token is cleared and the event is posted even when the activity is already
                // gone, so the logout still takes effect for the rest of the app.
                UserManager.saveToken(StepGiftApplication.getContext(), "");
                EventBus.getDefault().post(new LoginEvent(4));
                if (!destroyed) {
                    view.logoutSuccess();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!destroyed) {
                    view.logoutFail(TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
                }
            }
        }) ;
    }

    /**
     * Fetches the user info and refreshes the login state
     */
    public void refreshLoginStatus(){
        accountApi.fetchUserInfo(null,new NetworkResultHelper<UserInfo>(){
            @Override
            public void onSuccess(UserInfo data) {
                handleUserInfo(data);
            }

            public void handleUserInfo(UserInfo result) {
                // The result is saved before the destroyed check, so user info is stored even when
                // no screen will redraw.
                UserManager.saveUserInfo(result);
                if(destroyed || result == null ){
                    return;
                }
                // A reply reporting that the user is not logged in also clears the saved token
                // before the view redraws.
                if(!result.isLogin()){
                    UserManager.saveToken(SettingPresenter.this.context, "");
                }
                view.updateLoginStatus();
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!destroyed) {
                    // A failed fetch reaches showError, which SettingActivity implements with an
                    // empty body, so the screen keeps its current state.
                    view.showError();
                }
            }
        }) ;
    }

}
