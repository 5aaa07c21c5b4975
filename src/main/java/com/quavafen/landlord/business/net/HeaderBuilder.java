/*
 * Builds the JSON sent as the "phead" request header from the device id, channel, app version and
 * saved login token, and joins web paths onto the configured web base URL.
 */
package com.quavafen.landlord.business.net;

import android.content.Context;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.base.util.AppInfoUtil;
import com.quavafen.landlord.business.channel.ChannelInfo;
import com.quavafen.landlord.business.net.account.ServerEnvStore;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.utils.DeviceIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app request header "phead" and the web page URLs.
 */
public class HeaderBuilder {

    public static JSONObject buildPhead(Context context) {
        JSONObject phead = new JSONObject();
        // A JSONException from any put is only printed; the object is still returned with whatever
        // fields were already set.
        try {
            phead.put("deviceId", DeviceIdUtil.getDeviceId(context));
            phead.put("channel", ChannelInfo.getChannel(context));
            phead.put("versionName", AppInfoUtil.getVersionName(context, context.getPackageName()));
            phead.put("token", UserManager.getToken(context));
            phead.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phead;
    }

    /**
     * A web page's full URL: the web base URL followed by the path.
     */
    public static String getUrl(String path) {
        return ServerEnvStore.getWebUrl(StepGiftApplication.getContext()) + path;
    }
}
