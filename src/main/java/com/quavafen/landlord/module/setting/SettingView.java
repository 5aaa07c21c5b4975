/*
 * Callbacks that SettingPresenter uses to make SettingActivity redraw its login state or report a
 * logout result.
 */
package com.quavafen.landlord.module.setting;

import com.quavafen.landlord.business.activity.BaseView;

public interface SettingView extends BaseView {

    void updateLoginStatus();

    void logoutSuccess();

    void logoutFail(String message);

}
