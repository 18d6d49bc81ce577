// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends BaseAd {

    private IInterstitialAdListener listener;
    private Dialog dialog;

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the loaded ad over the game; closing it reports onAdClose.
     */
    public void showAd() {
        if (!takeReady()) {
            listener.onAdFailed(CODE_NOT_READY, "ad not ready");
            return;
        }
        dialog = showDialog(placeholder(label(), color(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed();
                listener.onAdClose();
            }
        });
        listener.onAdShow();
    }

    String label() {
        return "Interstitial AD";
    }

    int color() {
        return 0xFF43A047;
    }

    void onClosed() {
    }

    @Override
    protected void onLoaded() {
        listener.onAdReady();
    }

    @Override
    protected void onLoadFailed(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
