// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends BaseAd {

    private IBannerAdListener listener;
    private final View adView;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
        adView = placeholder("Banner AD", 0xFF1E88E5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        adView.setVisibility(View.GONE);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    @Override
    protected void onLoaded() {
        listener.onAdReady();
        adView.setVisibility(View.VISIBLE);
        if (adView.isAttachedToWindow()) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onLoadFailed(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        detach(adView);
    }
}
