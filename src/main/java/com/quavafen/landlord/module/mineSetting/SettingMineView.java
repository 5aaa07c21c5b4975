/*
 * Callbacks that the settings-fragment presenter uses to report how a logout request ended.
 */
package com.quavafen.landlord.module.mineSetting;

import com.quavafen.landlord.business.activity.BaseView;

public interface SettingMineView extends BaseView {

    /**
     * 退出成功
     */
    void logoutSuccess();

    /**
     * 退出失败
     */
    void logoutFail(String message);
}
