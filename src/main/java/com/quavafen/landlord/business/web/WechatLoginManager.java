package com.quavafen.landlord.business.web;

import com.quavafen.landlord.business.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

/**
 * Waits for the login screen's outcome and hands it to the page's LoginByWechat call once:
 * {"status":1} when the user logged in, {"status":0} on any other login change.
 */
public class WechatLoginManager {

    private static final int LOGGED_IN = 3;

    private CompletionHandler mHandler;

    public WechatLoginManager(CompletionHandler handler) {
        mHandler = handler;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        CompletionHandler handler = mHandler;
        cancel();
        if (handler != null && event != null) {
            handler.complete("{\"status\":" + (event.getWhat() == LOGGED_IN ? 1 : 0) + "}");
        }
    }

    /**
     * Stops waiting; the page's call is not completed.
     */
    public void cancel() {
        mHandler = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
