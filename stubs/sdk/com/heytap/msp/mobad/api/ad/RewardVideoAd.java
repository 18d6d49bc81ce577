// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
// The "video" plays for PLAY_MILLIS on the main thread's clock; closing it earlier gives no reward.
// A click after the video opens the landing page, which closes with the ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends BaseAd {

    public static final long PLAY_MILLIS = 15000;

    private final IRewardVideoAdListener listener;
    private long startedAt;
    private boolean complete;
    private boolean landingPage;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        loadAd();
    }

    public void showAd() {
        if (!takeReady()) {
            listener.onVideoPlayError("ad not ready");
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        complete = false;
        landingPage = false;
        final Dialog dialog = showDialog(placeholder("Reward Video AD", 0xFFE53935, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(position());
                if (complete && !landingPage) {
                    landingPage = true;
                    listener.onLandingPageOpen();
                }
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!complete) {
                    listener.onVideoPlayClose(position() / 1000);
                } else if (landingPage) {
                    listener.onLandingPageClose();
                }
            }
        });
        listener.onVideoPlayStart();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    complete = true;
                    listener.onVideoPlayComplete();
                    listener.onReward(posId);
                }
            }
        }, PLAY_MILLIS);
    }

    private long position() {
        return SystemClock.uptimeMillis() - startedAt;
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
