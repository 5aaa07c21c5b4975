package com.obraren.sceneadsdk.core.signin;

import com.obraren.sceneadsdk.core.SdkCore;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Signing in (the daily check-in) needs a logged-in user. While nobody is logged in, the guard
 * keeps the sign-in action, opens the login screen and runs the action once a login succeeds.
 */
public class SignInGuard {

    private static final SignInGuard sInstance = new SignInGuard();

    private Runnable mPending;

    /** @return true when the guard took the action over (it runs after a login), false when the caller should run it now */
    public static boolean runIntercepted(Runnable action) {
        if (UserManager.isLogin(SdkCore.getApplication())) {
            return false;
        }
        sInstance.hold(action);
        SdkCore.login();
        return true;
    }

    private synchronized void hold(Runnable action) {
        if (mPending == null) {
            EventBus.getDefault().register(this);
        }
        mPending = action;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Runnable action;
        synchronized (this) {
            if (mPending == null || !UserManager.isLogin(SdkCore.getApplication())) {
                return;
            }
            action = mPending;
            mPending = null;
            EventBus.getDefault().unregister(this);
        }
        action.run();
    }
}
