// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
// The "video" counts as played once the player closes it.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends InterstitialAd {

    private final IInterstitialVideoAdListener videoListener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId);
        this.videoListener = listener;
        setAdListener(listener);
    }

    @Override
    String label() {
        return "Interstitial Video AD";
    }

    @Override
    int color() {
        return 0xFF8E24AA;
    }

    @Override
    void onClosed() {
        videoListener.onVideoPlayComplete();
    }
}
