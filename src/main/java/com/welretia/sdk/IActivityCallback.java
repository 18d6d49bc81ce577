/*
 * Activity lifecycle hooks that channel code registers through WelretiaSDK.setActivityCallback.
 * WelretiaSDK.onDestroy forwards to onDestroy of the registered callback.
 */
package com.welretia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏Activity的生命周期回调
 */
public interface IActivityCallback {

    void attachBaseContext(Context base);

    void onCreate();

    void onRequestPermissionResult(int requestCode, String[] permissionList, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onResume();

    void onPause();

    void onDestroy();

    void onStart();

    void onStop();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
