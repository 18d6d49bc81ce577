/*
 * Registered through WelretiaSDK.init. Each channel result is relayed here only when a listener
 * has been set.
 */
package com.welretia.sdk;

/**
 * 游戏接收渠道结果
 */
public interface ISDKListener {

    void onInitResult(boolean success, String msg);

    void onLoginResult(UserInfo userInfo);

    void onPayResult(PayResult result, double amount);

    void onPayFailed(String msg);
}
