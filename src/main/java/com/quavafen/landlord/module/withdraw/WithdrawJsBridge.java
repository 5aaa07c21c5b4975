/*
 * Extends the web bridge with withdraw actions: sign and success pages, phone dialing, login and
 * success parameters.
 */
package com.quavafen.landlord.module.withdraw;

import com.obraren.sceneadsdk.web.WebJsBridge;

public interface WithdrawJsBridge extends WebJsBridge {

    void gotoSignPage();

    void gotoSuccessPage(int code, String message, long coin);

    void callPhone(String phone);

    String getWithdrawSuccessParams();

    void login();
}
