// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
// A load answers on the main thread: ready, unless the ad id is empty, the SDK is not initialised
// or a test asked the next load to fail. An ad's view is a plain coloured placeholder.
package com.heytap.msp.mobad.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

public abstract class BaseAd {

    public static final int CODE_NO_AD = 1001;
    public static final int CODE_NOT_READY = 1002;

    protected final Context context;
    protected final String posId;
    private boolean ready;
    private int loads;

    BaseAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /**
     * Unlike the real OPPO ad SDK, which requests ads from its servers, this stub never uses the
     * network. Each outcome comes from local state on a later main-looper turn.
     */
    public void loadAd() {
        ready = false;
        final int load = ++loads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (load != loads) {
                    return; // destroyed or loaded again since
                }
                if (posId == null || posId.isEmpty()) {
                    onLoadFailed(CODE_NO_AD, "posId is empty");
                } else if (!MobAdManager.getInstance().isInited()) {
                    onLoadFailed(CODE_NO_AD, "MobAdManager not initialised");
                } else if (MobAdManager.getInstance().takeLoadFailure()) {
                    onLoadFailed(CODE_NO_AD, "no ad to fill");
                } else {
                    ready = true;
                    onLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroyAd() {
        ready = false;
        loads++;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(int code, String msg);

    /**
     * A shown ad is used up: the next show needs a new load.
     */
    protected boolean takeReady() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }

    protected TextView placeholder(String label, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(onClick);
        return view;
    }

    protected Dialog showDialog(View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        return dialog;
    }

    protected static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
