package com.quavafen.landlord.business.web;

import com.obraren.sceneadsdk.web.WebJsBridge;

/**
 * What a web page container offers the page's JS bridge, beyond the SDK's WebJsBridge.
 */
public interface WebPageCallback extends WebJsBridge {

    String getWebviewTitle();

    /**
     * @param actionsJson the page's buttons, as JSON of ActionBarButtonList
     */
    void setActionButtons(String actionsJson);
}
