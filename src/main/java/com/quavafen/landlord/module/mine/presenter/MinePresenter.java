/*
 * Loads the signed-in user's info with AccountApi.fetchUserInfo, stores it through UserManager and
 * passes it to MineView. Its lifecycle hooks do nothing.
 */
package com.quavafen.landlord.module.mine.presenter;

import android.app.Activity;

import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.mine.view.MineView;

public class MinePresenter extends BasePresenter<MineView> {

    private AccountApi accountApi;

    public MinePresenter(Activity activity, MineView view) {
        super(activity, view);
        accountApi = new AccountApi(activity);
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
     * 加载用户信息；服务端说未登录时清掉本地 token
     */
    public void loadUserInfo() {
        accountApi.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Stored before the view check, so the data is kept even when the screen has
                // already gone away.
                UserManager.saveUserInfo(data);
                if (data != null && !data.isLogin()) {
                    // Done before the view check, so it happens even when the screen has gone
                    // away.
                    UserManager.saveToken(context, "");
                }
                // After destroy, or without a view, the result is only stored and not displayed.
                if (destroyed || view == null) {
                    return;
                }
                view.updateUserInfo(data);
            }

            @Override
            public void onFail(CommonServerError error) {
                if (destroyed || view == null) {
                    return;
                }
                // On failure nothing is stored; the view just shows its error state.
                view.showError();
            }
        });
    }
}
