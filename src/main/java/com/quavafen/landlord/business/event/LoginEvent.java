package com.quavafen.landlord.business.event;

import com.quavafen.landlord.business.net.bean.account.LoginResultBean;

/**
 * Login state change: 3 = logged in, 4 = logged out (the web page also reacts to 6).
 */
public class LoginEvent {

    private final int mWhat;
    private final LoginResultBean mData;

    public LoginEvent(int what) {
        this(what, null);
    }

    public LoginEvent(int what, LoginResultBean data) {
        mWhat = what;
        mData = data;
    }

    public int getWhat() {
        return mWhat;
    }

    /**
     * The login result that came with a login, or null.
     */
    public LoginResultBean getData() {
        return mData;
    }
}
