/*
 * Payment adapter that hands every pay request unchanged to the OppoSDK singleton and reports any
 * method name as supported.
 */
package com.welretia.sdk.channel.oppo;

import android.app.Activity;

import com.welretia.sdk.IPay;
import com.welretia.sdk.PayParams;

public class OppoPay implements IPay {
    public OppoPay(Activity context) {
    }

    @Override // com.welretia.sdk.IPay
    public void pay(PayParams params) {
        OppoSDK.getInstance().pay(params);
    }

    @Override // com.welretia.sdk.IPay
    public boolean isSupportMethod(String method) {
        return true;
    }
}
