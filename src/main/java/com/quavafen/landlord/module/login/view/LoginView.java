/*
 * Screen callbacks through which a login presenter reports success, an error message, an invite
 * check result, or a multi-account choice for the user to resolve.
 */
package com.quavafen.landlord.module.login.view;

import com.quavafen.landlord.business.net.bean.account.LoginResultBean;
import com.quavafen.landlord.module.login.SelectDeviceBean;

public interface LoginView {

    void loginSuccess(); //登录成功

    void loginFail(String errMsg); //登录失败

    void inviteResult(LoginResultBean.CheckInviteResponse checkInviteResponse);

    void newManyUser(SelectDeviceBean selectDeviceBean);

    void exitManyUser(SelectDeviceBean selectDeviceBean);
}
