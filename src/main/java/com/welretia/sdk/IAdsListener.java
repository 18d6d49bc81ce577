/*
 * The ad code calls onAdsLoaded when a reward video has loaded and onAdsComplete once it has
 * finished playing.
 */
package com.welretia.sdk;

/**
 * 激励视频回调
 */
public interface IAdsListener {

    void onAdsLoaded();

    void onAdsComplete();
}
