// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
// A loaded template ad is a rendered view; it reports its show once the game attaches it.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;

public class NativeTemplateAd extends BaseAd {

    private final INativeAdListener listener;
    private View adView;

    public NativeTemplateAd(Context context, String posId, INativeAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    @Override
    protected void onLoaded() {
        adView = placeholder("Template AD", 0xFFFB8C00, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdSuccess();
    }

    @Override
    protected void onLoadFailed(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        detach(adView);
        adView = null;
    }
}
