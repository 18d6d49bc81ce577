/*
 * Stores boolean flags in the private splashAd preferences file through one static field.
 * initPreferences must run before any read or write. Keys never written read as false. Writes use
 * apply, so they update memory at once and reach disk in the background.
 */
package com.welretia.sdk.channel.splash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开屏广告的展示/点击标记，等广告初始化后再上报
 */
public class Utils {

    private static SharedPreferences preferences;

    public static void initPreferences(Context context) {
        preferences = context.getSharedPreferences("splashAd", Context.MODE_PRIVATE);
    }

    public static boolean readPreferences(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void writePreferences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
