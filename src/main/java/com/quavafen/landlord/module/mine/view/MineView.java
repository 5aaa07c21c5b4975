/*
 * View side of the Mine screen; MinePresenter hands it the loaded user info.
 */
package com.quavafen.landlord.module.mine.view;

import com.quavafen.landlord.business.activity.BaseView;
import com.quavafen.landlord.business.net.bean.account.UserInfo;

public interface MineView extends BaseView {

    void updateUserInfo(UserInfo userInfo);
}
