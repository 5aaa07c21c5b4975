/*
 * Extends BaseView with a callback that delivers loaded EmailInfo to the screen.
 */
package com.quavafen.landlord.module.email.view;

import com.quavafen.landlord.business.activity.BaseView;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;

public interface EmailView extends BaseView {

    void updateEmailInfo(EmailInfo info);

}
