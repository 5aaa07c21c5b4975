/*
 * Handles logout for the settings fragment. logout sends an empty JSON body through AccountApi. On
 * success it clears the saved token, posts LoginEvent(4) on the default EventBus and tells the
 * view. Both callbacks return early when destroyed is set or view is null, and in that case the
 * token is left unchanged and no event is posted.
 */
package com.quavafen.landlord.module.mineSetting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.business.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingMinePresenter extends BasePresenter<SettingMineView> {

    private AccountApi accountApi;

    protected SettingMinePresenter(Context context, SettingMineView view) {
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

    }

    /**
     * 退出登录
     */
    public void logout() {
        // With no API object the call is dropped and the view receives neither callback.
        if (accountApi == null) {
            return;
        }
        accountApi.logout(new JSONObject(), new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (destroyed || view == null) {
                    return;
                }
                UserManager.saveToken(StepGiftApplication.getContext(), "");
                // LoginEvent(4) is one of the codes SettingActivity's handler reacts to by
                // fetching user info again.
                EventBus.getDefault().post(new LoginEvent(4));
                view.logoutSuccess();
            }

            @Override
            public void onFail(CommonServerError error) {
                if (destroyed || view == null) {
                    return;
                }
                // An empty or null server message becomes the fixed fallback string, so the view
                // never receives null.
                view.logoutFail(TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
            }
        });
    }

}
