/*
 * Connects the withdraw screen to the account API. It loads the withdraw options, sends withdraw
 * requests and refreshes the login state, handing each result to the view. Every callback checks
 * destroyed before touching the view, because onDestroy nulls the view while requests may still be
 * running. A withdraw failure with code -1 carries a JSON message, and the inner code in that
 * message chooses between the low-balance, daily-limit, failure and generic view methods.
 */
package com.quavafen.landlord.module.withdraw.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.RespWithdraw;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.withdraw.view.WithdrawUiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPresenter extends BasePresenter<WithdrawUiCallback> {

    /**
     * Built once from the constructor's context and shared by all three requests.
     */
    private AccountApi networkApi;

    public WithdrawPresenter(Context context, WithdrawUiCallback view) {
        super(context, view);
        networkApi = new AccountApi(context);
    }

    @Override
    public void onDestroy() {
        // The flag is set before the view is cleared, so callbacks that return after this point
        // skip the view instead of dereferencing null.
        destroyed = true;
        view = null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * 加载提现配置
     */
    public void loadWithdrawConfig(){
        // No request body is sent. A successful response goes to updateWithdrawConfig, and a
        // failure goes to showError.
        networkApi.getWithdrawConfig(null, new NetworkResultHelper<WithdrawConfig>() {
            @Override
            public void onSuccess(WithdrawConfig data) {
                handleWithdrawConfig(data);
            }

            public void handleWithdrawConfig(WithdrawConfig data) {
                if (!destroyed) {
                    view.updateWithdrawConfig(data);
                }
            }

            @Override
            public void onFail(CommonServerError e) {
                if (!destroyed) {
                    view.showError();
                }
            }
        });
    }

    /**
     * 执行提现
     */
    public void withdraw(final double amount){
        // A logged-out user is routed to the login page, and no request is made.
        if (!UserManager.isLogin(StepGiftApplication.getContext())) {
            ARouter.getInstance().build("/account/login").navigation();
            return;
        }
        // The request body has the shape {"data":{"amount":amount}}.
        JSONObject jo = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // org.json rejects NaN and infinite doubles here. The catch below then only logs, so
            // neither a request nor a view callback follows.
            data.put("amount", amount);
            jo.put("data", data);
            networkApi.withdraw(jo, new NetworkResultHelper<RespWithdraw>() {

                @Override
                public void onSuccess(RespWithdraw data) {
                    handleWithdrawSuccess(data);

                }

                public void handleWithdrawSuccess(RespWithdraw data) {
                    if (!destroyed) {
                        view.withdrawSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError e) {
                    if (destroyed) {
                        return;
                    }
                    // Only code -1 carries a structured reason. Any other code goes straight to
                    // commonNetworkFail with the error's message.
                    if (e.getCode() == -1) {
                        try {
                            // The localized message is itself parsed as JSON, and its data object
                            // holds the inner code plus any limit fields.
                            JSONObject jsonObject = new JSONObject(e.getLocalizedMessage());
                            JSONObject data = jsonObject.getJSONObject("data");
                            int code = data.getInt("code");
                            if (code == 505) {
                                view.balanceNotEnough("余额不足","去首页赚更多现金豆");
                            } else if (code == 510){
                                int everydayLimit = data.getInt("everydayLimit");
                                // Code 510 passes 0 as the balance, while code 511 passes the
                                // server's surplusMoney. Both pass everydayLimit.
                                view.withdrawExceedLimit(amount, 0, everydayLimit);
                            } else if (code == 511){
                                int surplusMoney = data.getInt("surplusMoney");
                                int everydayLimit = data.getInt("everydayLimit");
                                view.withdrawExceedLimit(amount, surplusMoney, everydayLimit);
                            } else if (code == 512){
                                view.withdrawFail();
                            } else {
                                view.commonNetworkFail(e.getMsg());
                            }
                        }catch (Exception exception){
                            view.commonNetworkFail(e.getMsg());
                        }

                    } else if (!destroyed){
                        view.commonNetworkFail(e.getMsg());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        networkApi.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                handleUserInfo(data);
            }

            public void handleUserInfo(UserInfo data) {
                // The user info is saved even after destroy, so the stored state is refreshed when
                // the screen is gone.
                UserManager.saveUserInfo(data);
                if (!destroyed) {
                    if (data != null) {
                        if (!data.isLogin()) {
                            // A response marking the user as logged out clears the stored token
                            // before the view refreshes its login display.
                            UserManager.saveToken(context, "");
                        }
                        view.updateLoginStatus();
                    }
                }
            }

            @Override
            public void onFail(CommonServerError e) {
                if (!destroyed) {
                    view.showError();
                }
            }
        });
    }
}
