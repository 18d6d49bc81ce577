/*
 * Reads OPPO_INTERSTITIAL_TYPE from the SDK parameters each time getAdsFillingData is called and
 * caches the number in one shared instance. getInterstitialType returns 0 until that first call.
 * The parameters come from WelretiaSDK, so onAppCreate must have run first.
 */
package com.welretia.sdk.channel.oppo.utils;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.log.LogUtil;

/**
 * 广告填充配置；此处来自SDK参数 OPPO_INTERSTITIAL_TYPE
 */
public class AdsFilling {

    private static AdsFilling instance;
    private final LogUtil logUtil = LogUtil.of("Oppo", "广告");
    /**
     * 1: 原生模版优先
     */
    private int interstitialType;

    public static AdsFilling getInstance() {
        if (instance == null) {
            instance = new AdsFilling();
        }
        return instance;
    }

    public void getAdsFillingData() {
        String type = WelretiaSDK.getInstance().getSDKParams().getString("OPPO_INTERSTITIAL_TYPE");
        try {
            // Trims before parsing, so " 1 " gives 1. An absent value gives 0, and text such as
            // "abc" is logged as an error and also gives 0.
            interstitialType = type == null ? 0 : Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            logUtil.error("OPPO_INTERSTITIAL_TYPE 不是数字: " + type);
            interstitialType = 0;
        }
        logUtil.parameter("interstitialType:" + interstitialType);
    }

    public int getInterstitialType() {
        return interstitialType;
    }
}
