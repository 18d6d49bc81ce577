// Stand-in for the OPPO game-centre SDK (a sign-in and billing service that can't be had here).
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {

    void onCallCarrierPay(PayInfo payInfo, boolean state);
}
