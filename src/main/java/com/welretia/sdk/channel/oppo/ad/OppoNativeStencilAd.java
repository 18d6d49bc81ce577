/*
 * Loads a native template ad either as a banner, placed bottom centre, or as an interstitial,
 * placed centred, in the activity's content frame. Each load first destroys the previous template.
 * If a load fails while OppoAdSDK prefers templates (isFirst), isReady is cleared and the regular
 * banner or interstitial is requested instead. Shows and clicks are reported to WelretiaAnalytics.
 */
package com.welretia.sdk.channel.oppo.ad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.heytap.msp.mobad.api.ad.NativeTemplateAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;

/**
 * 原生模版广告，代替banner或插屏
 */
public class OppoNativeStencilAd {

    /**
     * OppoAdSDK 据此决定是否先展示模版；模版id缺失或加载失败时置为false
     */
    public boolean isReady;
    private final Activity activity;
    private NativeTemplateAd templateAd;

    public OppoNativeStencilAd(Activity activity) {
        this.activity = activity;
        // Starts true, so a new instance is tried as a template until a failure clears it.
        this.isReady = true;
    }

    public void loadAd(final boolean isBanner, String posId) {
        final OppoAdSDK adSDK = OppoAdSDK.getInstance();
        final String kind = isBanner ? "原生模版横幅" : "原生模版插屏";
        // Only one template is held, so the old one is destroyed before the field is replaced.
        destroyAd();
        adSDK.logUtil.parameter(kind + "Id:" + posId);
        templateAd = new NativeTemplateAd(activity, posId, new INativeAdListener() {
            @Override
            public void onAdSuccess() {
                adSDK.logUtil.progress(kind + "加载成功");
                FrameLayout content = activity.findViewById(android.R.id.content);
                content.addView(templateAd.getAdView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        isBanner ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
            }

            @Override
            public void onAdFailed(int code, String msg) {
                adSDK.logUtil.progress(kind + "获取失败,id: " + code + ",message: " + msg);
                // 模版优先时失败，退回常规广告
                if (adSDK.isFirst) {
                    // Cleared before calling back into OppoAdSDK, so that, under the field's
                    // contract, the retry does not choose the template again. When templates are
                    // not preferred, a failure is only logged.
                    isReady = false;
                    if (isBanner) {
                        adSDK.showBanner();
                    } else {
                        adSDK.showInterstitial();
                    }
                }
            }

            @Override
            public void onAdShow() {
                WelretiaAnalytics.getInstance().event(kind + "-展示", adSDK.eventMap);
            }

            @Override
            public void onAdClick() {
                WelretiaAnalytics.getInstance().event(kind + "-点击", adSDK.eventMap);
            }
        });
        templateAd.loadAd();
    }

    public void destroyAd() {
        // Does nothing when no template is held, and a second call after the first finds the field
        // null.
        if (templateAd != null) {
            templateAd.destroyAd();
            templateAd = null;
        }
    }
}
