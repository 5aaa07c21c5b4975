/*
 * Fetches the mail info from the account API and passes either the data or a failure to the email
 * view. Only loadEmailInfo does work; the lifecycle hooks are empty. Both callbacks return early
 * when the base presenter's destroyed flag is set or the view is null, so a late response is
 * dropped.
 */
package com.quavafen.landlord.module.email.presenter;

import android.content.Context;

import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.module.email.view.EmailView;

public class EmailPresenter extends BasePresenter<EmailView> {

    private AccountApi accountApi;

    public EmailPresenter(Context context, EmailView view) {
        super(context, view);
        // One AccountApi per presenter, built from the same context.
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
     * 加载邮件信息
     */
    public void loadEmailInfo() {
        // Posts with a null body and parses the response into EmailInfo. Each call sends a new
        // request; there is no caching or de-duplication here.
        accountApi.post("api/mail/info", null, EmailInfo.class, new NetworkResultHelper<EmailInfo>() {
            @Override
            public void onSuccess(EmailInfo data) {
                if (destroyed || view == null) {
                    return;
                }
                view.updateEmailInfo(data);
            }

            @Override
            public void onFail(CommonServerError error) {
                if (destroyed || view == null) {
                    return;
                }
                view.showError();
            }
        });
    }
}
