// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
// A self-rendered native ad: the game draws its title and image and binds its own view to it.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;

public class NativeAd extends BaseAd {

    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public String getTitle() {
        return "Native AD " + posId;
    }

    public Drawable getImage() {
        return new ColorDrawable(0xFF00897B);
    }

    /**
     * The game's view now shows this ad: reports the show, and its clicks.
     */
    public void bindToView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        listener.onAdShow();
    }

    @Override
    protected void onLoaded() {
        listener.onAdSuccess();
    }

    @Override
    protected void onLoadFailed(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
