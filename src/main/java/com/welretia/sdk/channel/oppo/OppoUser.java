/*
 * Adapts the channel integration to the IUser interface and passes every real action to the
 * OppoSDK singleton. Construction schedules SDK initialization on the main thread. Login and exit
 * pass straight through, and submitExtraData reaches reportRoleInfo, which does nothing. The
 * remaining interface methods are empty or return false.
 */
package com.welretia.sdk.channel.oppo;

import android.app.Activity;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IUser;
import com.welretia.sdk.UserExtraData;
import com.welretia.sdk.utils.Arrays;

/**
 * 登录/退出等
 */
public class OppoUser implements IUser {

    /**
     * 支持的功能
     */
    private static String[] supportedMethods = {
            "login",
            "exit",
            "submitExtraData",
    };

    /**
     * Initialization is posted to the main thread, so it may finish after the constructor returns;
     * the SDK parameters are read when it runs.
     */
    public OppoUser(final Activity context) {
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OppoSDK.getInstance().initSDK(context, WelretiaSDK.getInstance().getSDKParams());
            }
        });
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Answers from the supportedMethods list, which names only login, exit and
        // submitExtraData.
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login() {
        OppoSDK.getInstance().logUtil.progress("login...");
        OppoSDK.getInstance().login();
    }

    @Override
    public void logout() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void loginCustom(String param) {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtraData(UserExtraData data) {
        OppoSDK.getInstance().reportRoleInfo(data);
    }

    @Override
    public void exit() {
        OppoSDK.getInstance().exit();
    }

    @Override
    public void postGiftCode(String code) {

    }
}
