// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
package com.heytap.msp.mobad.api.listener;

/**
 * For native template and self-rendered ads.
 */
public interface INativeAdListener {

    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();
}
