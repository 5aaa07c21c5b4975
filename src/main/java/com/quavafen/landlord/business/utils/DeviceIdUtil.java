package com.quavafen.landlord.business.utils;

import android.content.Context;

import com.quavafen.landlord.business.debug.PermissionRecord;

/**
 * The device id the app reports: the debug override once saved and applied, else the default
 * (see ClipboardUtil.getDefaultDeviceId).
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return PermissionRecord.getDeviceId(context);
    }
}
