// Stand-in for the OPPO ad SDK (an ad service that can't be had here).
// Init answers on the main thread; ads load only while it is initialised.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {

    private static final MobAdManager instance = new MobAdManager();
    private boolean inited;
    private boolean nextLoadFails;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, InitParams params, final IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inited = appId != null && !appId.isEmpty();
                if (inited) {
                    listener.onSuccess();
                } else {
                    listener.onFailed("appId is empty");
                }
            }
        });
    }

    public void exit(Context context) {
        inited = false;
        Log.d("MobAdManager", "exit");
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * For tests: the next ad load fails.
     */
    public void setNextLoadFails(boolean fails) {
        nextLoadFails = fails;
    }

    public boolean takeLoadFailure() {
        boolean fails = nextLoadFails;
        nextLoadFails = false;
        return fails;
    }
}
