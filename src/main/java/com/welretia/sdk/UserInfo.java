/*
 * The immutable login result that the channel passes to WelretiaSDK.onChannelLogin. That method
 * logs userId and forwards the whole object to the game's listener.
 */
package com.welretia.sdk;

public class UserInfo {

    private final String userId;
    private final String userName;
    private final String token;

    public UserInfo(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
