/*
 * Account operations that a channel implements. The example builds OppoUser with the game's
 * activity and calls login after WelretiaSDK.init.
 */
package com.welretia.sdk;

/**
 * 登录/退出等
 */
public interface IUser {

    boolean isSupportMethod(String method);

    void login();

    void logout();

    void switchLogin();

    void loginCustom(String param);

    boolean showAccountCenter();

    void realNameRegister();

    void queryAntiAddiction();

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String code);
}
