/*
 * Callbacks through which the withdraw presenter and grid adapter push configs, choices, withdraw
 * outcomes, errors and login changes to the screen.
 */
package com.quavafen.landlord.module.withdraw.view;

import com.quavafen.landlord.business.activity.BaseView;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;

public interface WithdrawUiCallback extends BaseView {


    void updateWithdrawConfig(WithdrawConfig config);

    void withdrawSuccess();

    void withdrawFail();

    /**
     * balance receives the server's surplusMoney, or 0 for a plain daily-limit failure.
     */
    void withdrawExceedLimit(double amount, int balance, int limitMoney);

    void balanceNotEnough(String title, String content);

    void commonNetworkFail(String msg);

    /**
     * 更新登录状态
     */
    void updateLoginStatus();

    /**
     * 更新选中的现金项
     */
    void updateChooseWithdrawInfo(int position, WithdrawConfig.WithdrawListBean withdrawListBean);
}
