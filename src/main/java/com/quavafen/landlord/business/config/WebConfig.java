package com.quavafen.landlord.business.config;

/**
 * Switches that come with the app config from the server.
 */
public class WebConfig {

    /**
     * Whether the privacy-protocol dialog is shown after launch; on until the config says otherwise.
     */
    public static boolean needProtocolDialog = true;
}
