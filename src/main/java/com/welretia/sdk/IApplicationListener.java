/*
 * Application-level hooks for a channel. The example calls onProxyCreate directly on
 * OppoApplication, after the consent flag is stored.
 */
package com.welretia.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道在Application中的回调
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
