/*
 * Lifecycle hooks for this channel's application. When the application is created, they open the
 * userStatus preferences and initialize GameCenterSDK only if the stored privacy flag is true.
 * OPPOInit is public and static, so code outside the create hook can run the same initialization.
 */
package com.welretia.sdk.channel.oppo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IApplicationListener;
import com.welretia.sdk.log.LogUtil;
import com.nearme.game.sdk.GameCenterSDK;

public class OppoApplication implements IApplicationListener {
    /**
     * Stays null until onProxyCreate runs, since no other method here assigns it.
     */
    private SharedPreferences userStatus;

    @Override // com.welretia.sdk.IApplicationListener
    public void onProxyAttachBaseContext(Context base) {
        Log.d("WelretiaSDKOppoSDK", "Applcaiton -> onProxyAttachBaseContext");
    }

    @Override // com.welretia.sdk.IApplicationListener
    public void onProxyCreate() {
        Log.d("WelretiaSDKOppoSDK", "Applcaiton -> onCreate");
        LogUtil logUtil = LogUtil.of("Oppo", "登录&支付");
        this.userStatus = WelretiaSDK.getInstance().getApplication().getSharedPreferences("userStatus", Context.MODE_PRIVATE);
        // A missing key reads as false, so on a first run initialization is skipped here.
        boolean isAgreePrivacyPolicy = this.userStatus.getBoolean("isAgreePrivacyPolicy", false);
        if (isAgreePrivacyPolicy) {
            logUtil.invocation("初始化OPPO联运SDK");
            OPPOInit();
        }
    }

    @Override // com.welretia.sdk.IApplicationListener
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override // com.welretia.sdk.IApplicationListener
    public void onTerminate() {
    }

    /**
     * Reads the secret from the SDK params under OPPO_APP_SECRET and passes it to GameCenterSDK
     * along with the WelretiaSDK application.
     */
    public static void OPPOInit() {
        GameCenterSDK.init(WelretiaSDK.getInstance().getSDKParams().getString("OPPO_APP_SECRET"),
                WelretiaSDK.getInstance().getApplication());
    }
}
