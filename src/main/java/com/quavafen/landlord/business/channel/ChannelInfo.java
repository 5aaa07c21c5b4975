/*
 * Resolves the channel identifiers the app reports, each from a chain of sources. getBtChannel and
 * the promotion channel read their own meta-data key and otherwise fall back to getChannel, so an
 * applied debug override also reaches them when their key is absent. Every manifest lookup goes
 * through readMetaData, which turns a missing package, a missing bundle or a missing key into null
 * so each caller can pick its own default.
 */
package com.quavafen.landlord.business.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavafen.landlord.business.debug.PermissionRecord;

/**
 * The distribution channel: the debug override once applied, else the build's channel
 * (manifest meta-data "CHANNEL"), else the default channel.
 */
public class ChannelInfo {

    private static final String DEFAULT_CHANNEL = "1";
    private static final String DEFAULT_CHANNEL_NAME = "official";

    public static String getChannel(Context context) {
        String override = PermissionRecord.getChannel(context);
        if (override != null) {
            return override;
        }
        String channel = readMetaData(context, "CHANNEL");
        return channel != null ? channel : DEFAULT_CHANNEL;
    }

    public static String getChannelName(Context context) {
        String name = readMetaData(context, "CHANNEL_NAME");
        return name != null ? name : DEFAULT_CHANNEL_NAME;
    }

    /**
     * The attribution channel of the ad-tracking side; the channel itself unless the build sets
     * "BT_CHANNEL".
     */
    public static String getBtChannel(Context context) {
        String channel = readMetaData(context, "BT_CHANNEL");
        // BT_CHANNEL absent means the full getChannel chain applies, debug override included.
        return channel != null ? channel : getChannel(context);
    }

    static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            // String.valueOf turns a value of any type into text, so a number in the bundle comes
            // back as its digits.
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // Null lets each caller fall back to its own default instead of failing.
            return null;
        }
    }
}
