package com.quavafen.landlord.business.config;

/**
 * Messenger (WeChat) SDK settings.
 */
public class WxConfig {

    /**
     * The app id registered with the messenger platform (placeholder; set for a release).
     */
    public static final String WX_APP_ID = "wx_app_id";

    /**
     * Event name under which app events (e.g. download starts) are recorded.
     */
    public static final String EVENT_KEY = "app_event";
}
