/*
 * Extension hooks for the user module. Only the first one does anything: it forwards to the
 * OppoSDK singleton's jumpLeisureSubject. The other four are empty, and the constructor ignores
 * its activity.
 */
package com.welretia.sdk.channel.oppo;

import android.app.Activity;

import com.welretia.sdk.IExtraUser;

public class OppoExtraUser implements IExtraUser {
    public OppoExtraUser(Activity context) {
    }

    @Override // com.welretia.sdk.IExtraUser
    public void extMethodOne() {
        OppoSDK.getInstance().jumpLeisureSubject();
    }

    @Override // com.welretia.sdk.IExtraUser
    public void extMethodTwo() {
    }

    @Override // com.welretia.sdk.IExtraUser
    public void extMethodThree() {
    }

    @Override // com.welretia.sdk.IExtraUser
    public void extMethodFour() {
    }

    @Override // com.welretia.sdk.IExtraUser
    public void extMethodFive() {
    }
}
