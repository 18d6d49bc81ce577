// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener extends IInterstitialAdListener {

    void onVideoPlayComplete();
}
