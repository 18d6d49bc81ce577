/*
 * Checks a runtime permission against the context stored by WelretiaSDK.init, so init must come
 * first. When the permission is missing and that context is an Activity, it is requested with
 * REQUEST_CODE 1001. The player's answer arrives later through the activity, never as this return
 * value.
 */
package com.welretia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.welretia.sdk.WelretiaSDK;

public class PermissionUtil {

    public static final int REQUEST_CODE = 1001;

    /**
     * @return true when already granted; otherwise asks the game's activity and returns false
     */
    public static boolean requestPermission(String permission) {
        Context context = WelretiaSDK.getInstance().getContext();
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // If the stored context is not an Activity, no request is made and the method simply
        // reports false.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
        return false;
    }
}
