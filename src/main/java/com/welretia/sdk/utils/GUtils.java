/*
 * Returns the device's ANDROID_ID from secure settings, using the given context's content
 * resolver.
 */
package com.welretia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class GUtils {

    /**
     * 设备ID (ANDROID_ID)
     */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
