/*
 * Wraps the OPPO (heytap msp) ad SDK as a lazily created singleton bound to one activity. initSDK
 * reads the ad position ids from SDKParams, requests optional permissions and starts the
 * asynchronous MobAdManager init; on success it reports stored splash flags, preloads an
 * interstitial and builds the native template and native ad helpers. Banner and interstitial calls
 * choose between the native template ad and the standard OPPO ad from AdsFilling's interstitial
 * type and which ids are set, with the isFirst flag stopping the fallback from looping. Reward
 * videos are rebuilt on every showVideo and report to the caller's IAdsListener. The show methods
 * use the frame layout and native helpers that fetchAd sets, so init must have succeeded first.
 */
package com.welretia.sdk.channel.oppo.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.channel.oppo.utils.AdsFilling;
import com.welretia.sdk.channel.splash.Utils;
import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.welretia.sdk.utils.PermissionUtil;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.HashMap;
import java.util.Map;

public class OppoAdSDK {

    /**
     * Created on the first getInstance call; getInstance does no locking.
     */
    private static OppoAdSDK instance;
    private FrameLayout mFrameLayout;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * The activity given to initSDK; it is the Context for every ad object, for MobAdManager init
     * and exit, and the window whose content view holds the banner.
     */
    private Activity context;
    private static final String version = "3.5.1";
    /**
     * parseSDKParams always sets this to false, so fetchAd always ends up with bottom gravity.
     */
    private boolean isTop;
    /**
     * Always false after parseSDKParams; it is passed to InitParams.setDebug during init.
     */
    private boolean isDebug;
    /**
     * Written by each loadInterstitial call and read when an interstitial finishes loading: true
     * shows it at once, false only keeps it cached for the next showInterstitial.
     */
    public boolean isShowAd;
    /**
     * True when the template ad is tried first because AdsFilling chose type 1 and the template is
     * ready. nativeTemplateAdShow then falls back once to the standard ad if the template id is
     * missing. False means the template is already the fallback, so a missing id stops there with
     * no further retry.
     */
    public boolean isFirst;
    private String appId;
    private String bannerAdPosId;
    private String interstitialAdPosId;
    private String interstitialVideoAdPosId;
    private String videoAdPosId;
    private String splashAdPosId;
    private String bannerNativeTemplateId;
    private String interNativeTemplateId;
    private String nonCoveredInterNativeId;
    private String touchByMistakeInterNativeId;
    /**
     * Template ad helper, created in fetchAd once init succeeds; its isReady flag decides whether
     * type 1 tries the template first.
     */
    private OppoNativeStencilAd oppoNativeStencilAd;
    /**
     * Native ad helper for the non-covered and touch-by-mistake interstitials, created in fetchAd
     * together with the template helper.
     */
    private OppoNativeAd oppoNativeAd;

    private BannerAd mBannerAd;
    private InterstitialAd mInterstitialAd;
    private InterstitialVideoAd mInterstitialVideoAd;
    private RewardVideoAd mRewardVideoAd;

    public LogUtil logUtil = LogUtil.of("Oppo", "广告");
    /**
     * Sent with every analytics event from this class so each event carries the ad channel.
     */
    public Map eventMap;
    /**
     * Set by showVideo; it gets onAdsLoaded when a reward video loads and onAdsComplete after it
     * finishes.
     */
    public IAdsListener adsListener;

    /**
     * Optional permissions: initSDK asks for each one and only logs the result, and init goes on
     * whether or not they are granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private OppoAdSDK() {
        logUtil.parameter("Oppo AD SDK Version: " + version);

        //用于数据记录
        eventMap = new HashMap();
        eventMap.put("广告渠道", "Oppo");
    }

    /**
     * Returns the one shared instance, building it on the first call.
     */
    public static OppoAdSDK getInstance() {
        if (instance == null) {
            instance = new OppoAdSDK();
        }
        return instance;
    }

    /**
     * Params must be parsed before initSDK, because initAdManager reads appId and the ad ids. The
     * lifecycle callback is registered before init starts.
     */
    public void initSDK(Activity mContext, SDKParams params) {
        context = mContext;
        parseSDKParams(params);
        // Fetches the AdsFilling data that showBanner and showInterstitial later read through
        // getInterstitialType.
        AdsFilling.getInstance().getAdsFillingData();

        setLifeCycle();
        initSDK();
    }

    /**
     * Hooks this class into WelretiaSDK's activity callbacks; of all the overrides, only onDestroy
     * has a body.
     */
    private void setLifeCycle() {
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
                                                          @Override
                                                          public void attachBaseContext(Context base) {

                                                          }

                                                          @Override
                                                          public void onCreate() {

                                                          }

                                                          @Override
                                                          public void onRequestPermissionResult(int requestCode, String[] permissionList, int[] grantResults) {

                                                          }

                                                          @Override
                                                          public void onConfigurationChanged(Configuration newConfig) {
                                                          }

                                                          @Override
                                                          public void onNewIntent(Intent intent) {
                                                          }

                                                          @Override
                                                          public void onBackPressed() {
                                                          }

                                                          @Override
                                                          public void onResume() {
                                                          }

                                                          @Override
                                                          public void onPause() {
                                                          }

                                                          @Override
                                                          public void onDestroy() {
                                                              // On activity destroy, the interstitials, the reward
                                                              // video and the native ad holders that exist (they
                                                              // do only once init succeeded) are released first.
                                                              // Then MobAdManager exits with the same activity it
                                                              // was initialised with.
                                                              if (mInterstitialAd != null) {
                                                                  mInterstitialAd.destroyAd();
                                                                  mInterstitialAd = null;
                                                              }
                                                              if (mInterstitialVideoAd != null) {
                                                                  mInterstitialVideoAd.destroyAd();
                                                                  mInterstitialVideoAd = null;
                                                              }
                                                              if (mRewardVideoAd != null) {
                                                                  mRewardVideoAd.destroyAd();
                                                              }
                                                              if (oppoNativeStencilAd != null) {
                                                                  oppoNativeStencilAd.destroyAd();
                                                                  // The template and native helpers are built side by
                                                                  // side in fetchAd, so a non-null template helper
                                                                  // means the native helper exists too.
                                                                  oppoNativeAd.onDestroy();
                                                              }
                                                              // Runs last, after the ad objects above have been
                                                              // released.
                                                              MobAdManager.getInstance().exit(context);
                                                          }

                                                          @Override
                                                          public void onStart() {
                                                          }

                                                          @Override
                                                          public void onStop() {
                                                          }

                                                          @Override
                                                          public void onRestart() {
                                                          }

                                                          @Override
                                                          public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                          }
                                                      }

        );
    }

    /**
     * 初始化
     */
    public void initSDK() {
        //请求可选权限
        for (String permission : permissions) {
            // The returned state is only logged; this loop does not wait for the user's answer
            // before init starts.
            boolean permissionState = PermissionUtil.requestPermission(permission);
            logUtil.parameter("可选权限" + permission + "状态=" + permissionState);
        }
        initAdManager();
    }

    private void parseSDKParams(SDKParams params) {
        // Every key is read as a string. The banner, interstitial, splash and template ids are
        // checked for null or empty before use, while appId and videoAdPosId are handed to the
        // OPPO SDK as read.
        appId = params.getString("OPPO_APP_ID");
        bannerAdPosId = params.getString("OPPO_BANNER_ID");
        interstitialAdPosId = params.getString("OPPO_INTERSTITIAL_ID");
        interstitialVideoAdPosId = params.getString("OPPO_INTERSTITIAL_VIDEO_ID");
        videoAdPosId = params.getString("OPPO_VIDEO_ID");
        isTop = false;
        isDebug = false;
        splashAdPosId = params.getString("OPPO_SPLASH_ID");
        bannerNativeTemplateId = params.getString("OPPO_BANNER_NATIVE_TEMPLATE_ID");
        interNativeTemplateId = params.getString("OPPO_INTERSTITIAL_NATIVE_TEMPLATE_ID");
        nonCoveredInterNativeId = params.getString("OPPO_FEED_NONCOVERED_INTERSTITIAL_ID");
        touchByMistakeInterNativeId = params.getString("OPPO_FEED_TOUCHBYMISTAKE_INTERSTITIAL_ID");
    }

    /**
     * Init is asynchronous. onSuccess reports splash flags and then runs fetchAd. onFailed only
     * logs, so fetchAd never runs and the frame layout and native helpers stay null.
     */
    private void initAdManager() {
        logUtil.progress("广告初始化...");

        logUtil.parameter("appId: " + appId + ",OPPO_DEBUG = " + isDebug);

        //初始化参数
        InitParams initParams = new InitParams.Builder().setDebug(isDebug).build();
        //初始化
        MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                logUtil.progress("广告初始化成功");
                reportSplash();
                fetchAd();
            }

            @Override
            public void onFailed(String msg) {
                //初始化失败
                logUtil.progress("广告初始化失败: " + msg);
            }
        });
    }


    /**
     * Runs only when a splash id is configured. After 3000 ms it reads the "show" and "click"
     * preference flags, sends one analytics event for each flag that is set and clears it, so each
     * stored splash event is reported once.
     */
    private void reportSplash() {
        if (splashAdPosId != null && splashAdPosId.length() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.initPreferences(context);
                    if (Utils.readPreferences("show")) {
                        WelretiaAnalytics.getInstance().event("开屏-展示", eventMap);
                        Utils.writePreferences("show", false);
                    }
                    if (Utils.readPreferences("click")) {
                        WelretiaAnalytics.getInstance().event("开屏-点击", eventMap);
                        Utils.writePreferences("click", false);
                    }
                }
            }, 3000);
        }
    }

    private void fetchAd() {
        // The activity's content frame; showBanner adds the banner view to it.
        mFrameLayout = context.getWindow().getDecorView().findViewById(android.R.id.content);
        // Both branches build WRAP_CONTENT params and differ only in gravity.
        if (isTop) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP;
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
        }
        // Preloads an interstitial with isShow false, so the first showInterstitial can show a
        // cached ad at once.
        loadInterstitial(false);

        oppoNativeStencilAd = new OppoNativeStencilAd(context);

        oppoNativeAd = new OppoNativeAd(context);
    }

    /**
     * banner
     */
    public void showBanner() {
        logUtil.parameter("bannerId:" + bannerAdPosId);

        // Type 1 tries the template first, but only when the template helper reports ready;
        // otherwise it falls through to the standard BannerAd. Any other type uses the template
        // only when no banner id is configured.
        if (AdsFilling.getInstance().getInterstitialType() == 1) {
            if (oppoNativeStencilAd.isReady) {
                isFirst = true;
                nativeTemplateAdShow(true);
                return;
            }
        } else {
            if (bannerAdPosId == null || bannerAdPosId.length() < 1) {
                logUtil.progress("bannerAdPosId为空, 展示原生模版banner");
                isFirst = false;
                nativeTemplateAdShow(true);
                return;
            }
        }

        // Each call builds a fresh BannerAd, so the earlier one is destroyed before the field is
        // replaced.
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }

        mBannerAd = new BannerAd(context, bannerAdPosId);
        mBannerAd.setAdListener(new IBannerAdListener() {

            @Override
            public void onAdReady() {
                logUtil.progress("OPPO banner加载成功");
            }

            @Override
            public void onAdShow() {
                logUtil.progress("OPPO banner展示");
                WelretiaAnalytics.getInstance().event("横幅-展示", eventMap);
            }

            // A failed banner falls back to the template with isFirst false, so a missing template
            // id ends the chain here instead of calling showBanner again.
            @Override
            public void onAdFailed(String errMsg) {
                //Banner请求失败回调
                logUtil.progress("OPPO banner AdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
                isFirst = false;
                nativeTemplateAdShow(true);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                //Banner请求失败回调
                logUtil.progress("OPPO banner获取失败,id: " + code + ",message: " + msg);
                isFirst = false;
                nativeTemplateAdShow(true);
            }

            @Override
            public void onAdClose() {
                //banner点击关闭时回调
                logUtil.progress("OPPO banner关闭");
            }

            @Override
            public void onAdClick() {
                logUtil.progress("OPPO banner点击");
                WelretiaAnalytics.getInstance().event("横幅-点击", eventMap);
            }
        });

        // The view is added to the content frame with the bottom-gravity params before loadAd, and
        // the ad fills it once loaded.
        View adView = mBannerAd.getAdView();
        //banner广告view
        if (adView != null) {
            //将控件的布局添加到mFrameLayout
            mFrameLayout.addView(adView, layoutParams);
        }
        mBannerAd.loadAd();

    }

    /**
     * 插屏
     */
    public void showInterstitial() {
        logUtil.invocation("调用插屏展示");

        // The same choice as showBanner, except the non-type-1 path uses the template only when
        // both the plain and the video interstitial ids are empty.
        if (AdsFilling.getInstance().getInterstitialType() == 1) {
            if (oppoNativeStencilAd.isReady) {
                isFirst = true;
                nativeTemplateAdShow(false);
                return;
            }
        } else {
            if (isEmpty(interstitialAdPosId) && isEmpty(interstitialVideoAdPosId)) {
                logUtil.progress("interstitialAdPosId为空, 展示原生模版插屏");
                isFirst = false;
                nativeTemplateAdShow(false);
                return;
            }
        }

        // A cached plain interstitial wins over a cached video interstitial.
        if (mInterstitialAd != null && interstitialAdPosId != null) {
            mInterstitialAd.showAd();
        } else if (mInterstitialVideoAd != null && interstitialVideoAdPosId != null) {
            mInterstitialVideoAd.showAd();
        } else {
            // Nothing is cached, for example because a load failure nulled the field. The ad is
            // reloaded with isShow true, so its onAdReady calls back into showInterstitial, which
            // then takes the showAd branch.
            if (mInterstitialAd == null || mInterstitialVideoAd == null) {
                loadInterstitial(true);
            }
        }
    }

    /**
     * The plain interstitial is used when its id is longer than one character, and the video
     * interstitial only when it is not. A one-character id therefore counts as absent here, unlike
     * the empty checks elsewhere. An existing ad object is reused and just reloaded.
     */
    void loadInterstitial(boolean isShow) {
        isShowAd = isShow;
        if (interstitialAdPosId != null && interstitialAdPosId.length() > 1) {
            logUtil.parameter("interstitialId:" + interstitialAdPosId);

            if (mInterstitialAd == null) {
                mInterstitialAd = new InterstitialAd(context, interstitialAdPosId);
                mInterstitialAd.setAdListener(new IInterstitialAdListener() {

                    @Override
                    public void onAdReady() {
                        logUtil.progress("OPPO 插屏加载完成");
                        // The flag is read when loading ends, so the most recent loadInterstitial
                        // call decides whether this load is shown.
                        if (isShowAd) {
                            showInterstitial();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        logUtil.progress("OPPO 插屏展示");
                        WelretiaAnalytics.getInstance().event("插屏-展示", eventMap);
                    }

                    @Override
                    public void onAdFailed(String errMsg) {
                        //广告数据加载失败回调
                        logUtil.progress("onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
                        // Clearing the field makes the next loadInterstitial build a new
                        // InterstitialAd and makes showInterstitial reload instead of showing.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        //广告数据加载失败回调
                        logUtil.progress("OPPO 插屏获取失败,id: " + code + ",message: " + msg);
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdClose() {
                        logUtil.progress("OPPO 插屏关闭");
                        // Starts loading the next interstitial right after a close, without
                        // showing it, so the next showInterstitial has one ready.
                        loadInterstitial(false);

                    }

                    @Override
                    public void onAdClick() {
                        logUtil.progress("OPPO 插屏点击");
                        WelretiaAnalytics.getInstance().event("插屏-点击", eventMap);
                    }
                });
            }

            mInterstitialAd.loadAd();
        } else {
            if (interstitialVideoAdPosId != null && interstitialVideoAdPosId.length() > 1) {
                logUtil.parameter("interstitialVideoId:" + interstitialVideoAdPosId);

                if (mInterstitialVideoAd == null) {
                    mInterstitialVideoAd = new InterstitialVideoAd(context, interstitialVideoAdPosId, new IInterstitialVideoAdListener() {

                        @Override
                        public void onAdReady() {
                            logUtil.progress("OPPO 插屏加载完成");
                            if (isShowAd) {
                                showInterstitial();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            logUtil.progress("OPPO 插屏展示");
                            WelretiaAnalytics.getInstance().event("插屏-展示", eventMap);
                        }

                        @Override
                        public void onAdFailed(String errMsg) {
                            //广告数据加载失败回调
                            logUtil.progress("onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
                            // Same role as for the plain interstitial: the next call builds a new
                            // video interstitial.
                            mInterstitialVideoAd = null;
                        }

                        @Override
                        public void onAdFailed(int code, String msg) {
                            //广告数据加载失败回调
                            logUtil.progress("OPPO 插屏获取失败,id: " + code + ",message: " + msg);
                            mInterstitialVideoAd = null;
                        }

                        @Override
                        public void onAdClose() {
                            logUtil.progress("OPPO 插屏关闭");
                            // Preloads the next video interstitial without showing it.
                            loadInterstitial(false);

                        }

                        @Override
                        public void onAdClick() {
                            logUtil.progress("OPPO 插屏点击");
                            WelretiaAnalytics.getInstance().event("插屏-点击", eventMap);
                        }

                        @Override
                        public void onVideoPlayComplete() {
                            //视频播放完成回调
                        }
                    });
                }
                mInterstitialVideoAd.loadAd();
            }
        }
    }

    /**
     * 模版广告展示
     *
     * @param isBanner 是否banner，否则为插屏
     */
    public void nativeTemplateAdShow(boolean isBanner) {
        logUtil.progress("展示原生模版广告");
        // Worked case: type 1 with the template ready and no banner template id sets isFirst true.
        // This branch clears isReady and calls showBanner, which now skips the template and loads
        // a BannerAd. If that fails, isFirst is false and the chain stops here.
        if (isBanner) {
            if (bannerNativeTemplateId != null && bannerNativeTemplateId.length() > 0) {
                oppoNativeStencilAd.loadAd(true, bannerNativeTemplateId);
            } else {
                logUtil.progress("OPPO_BANNER_NATIVE_TEMPLATE_ID 为空, 请检查");
                if (isFirst) {
                    oppoNativeStencilAd.isReady = false;
                    showBanner();
                }
            }
        } else {
            if (interNativeTemplateId != null && interNativeTemplateId.length() > 0) {
                // The template helper gets the banner-or-interstitial flag along with the matching
                // template id.
                oppoNativeStencilAd.loadAd(false, interNativeTemplateId);
            } else {
                logUtil.progress("OPPO_INTERSTITIAL_NATIVE_TEMPLATE_ID 为空, 请检查");
                // Mirrors the banner branch: isReady is cleared before calling showInterstitial,
                // so the template is not chosen again.
                if (isFirst) {
                    oppoNativeStencilAd.isReady = false;
                    showInterstitial();
                }
            }
        }
    }

    public void showNonCoveredInterstitial(float x, float y) {
        logUtil.invocation("调用非覆盖式插屏展示");
        // Nothing is shown when the id is null or empty, and only an error is logged.
        if (nonCoveredInterNativeId == null || nonCoveredInterNativeId.length() < 1) {
            logUtil.e("nonCoveredInterNativeId为null，不展示广告");
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer math multiplies before dividing, so a 2400 px tall display gives 2400 * 45 / 100
        // = 1080 px; the width is the full display width.
        int height = wm.getDefaultDisplay().getHeight() * 45 / 100;
        oppoNativeAd.showOppoNativeAd(context, true, nonCoveredInterNativeId, 0, width, height);
    }

    public void showTouchByMistakeInterstitial() {
        logUtil.invocation("调用广告误触式插屏展示");
        // Same empty-id guard as the non-covered interstitial.
        if (touchByMistakeInterNativeId == null || touchByMistakeInterNativeId.length() < 1) {
            logUtil.e("touchByMistakeInterNativeId为null，不展示广告");
            return;
        }
        oppoNativeAd.showOppoNativeAd(context, false, touchByMistakeInterNativeId, 1, 0f, 0f);
    }

    /**
     * Each call destroys the previous RewardVideoAd and builds a new one with a 3000 ms fetch
     * timeout. The ad is shown as soon as it loads.
     */
    private void loadVideo() {
        logUtil.parameter("videoId:" + videoAdPosId);

        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        mRewardVideoAd = new RewardVideoAd(context, videoAdPosId, new IRewardVideoAdListener() {
            // One flag per listener object, and so per RewardVideoAd; each loadVideo starts with
            // it false.
            private boolean isComplete;

            @Override
            public void onAdFailed(int code, String msg) {
                logUtil.progress("OPPO 激励获取失败,id: " + code + ",message: " + msg);
                // Only this two-argument failure shows the toast; neither failure callback
                // notifies adsListener.
                Toast.makeText(context, "暂无视频", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAdFailed(String msg) {
                logUtil.progress("视频广告请求失败: " + msg);
            }

            @Override
            public void onAdSuccess() {
                logUtil.progress("视频广告请求完毕");
                // A loaded video is shown only when a listener is set, and onAdsLoaded is called
                // before showAd.
                if (adsListener != null) {
                    adsListener.onAdsLoaded();
                    if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {

                        mRewardVideoAd.showAd();
                        logUtil.progress("播放视频广告");

                    }
                }
            }

            @Override
            public void onAdClick(long id) {
                logUtil.progress("视频广告点击");
                WelretiaAnalytics.getInstance().event("激励-点击", eventMap);

            }

            @Override
            public void onVideoPlayComplete() {
                logUtil.progress("视频广告播放完成");
                WelretiaAnalytics.getInstance().event("激励-完整播放", eventMap);
                // onAdsComplete is delayed 1000 ms. Play completion or landing page close, whichever
                // comes first, posts it, so a listener receives it once per video.
                if (isComplete) {
                    return;
                }
                // Set before posting, so a later landing-page close for the same video returns
                // early.
                isComplete = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The field is read when the delayed task runs, so a showVideo call within
                        // that second sends the completion to the newer listener.
                        if (adsListener != null) {
                            adsListener.onAdsComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLandingPageClose() {
                logUtil.progress("视频广告落地页关闭");
                if (isComplete) {
                    return;
                }
                // Same guard as the play-complete path; whichever of the two comes first posts the
                // completion.
                isComplete = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (adsListener != null) {
                            adsListener.onAdsComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onReward(Object... rewardInfo) {
                logUtil.progress("视频广告播放完成，发放奖励");
            }

            @Override
            public void onVideoPlayStart() {
                logUtil.progress("视频广告开始播放");
                WelretiaAnalytics.getInstance().event("激励-展示", eventMap);
            }

            @Override
            public void onVideoPlayClose(long playedSeconds) {
                logUtil.progress("视频广告被关闭，当前播放进度 = " + playedSeconds + " 秒");
            }

            @Override
            public void onVideoPlayError(String msg) {
                logUtil.progress("视频播放错误，错误信息=" + msg);
            }

            @Override
            public void onLandingPageOpen() {
                logUtil.progress("视频播放完毕落地页打开时");
            }
        });

        // The fetch is limited to 3000 ms; the result comes back through onAdSuccess or onAdFailed
        // above.
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mRewardVideoAd.loadAd(adParams);
        logUtil.progress("请求加载视频广告");
    }

    // 展示视频
    public void showVideo(IAdsListener mAdsListener) {
        // Replaces any earlier listener and starts a fresh load, which shows the video when it is
        // ready.
        adsListener = mAdsListener;
        logUtil.invocation("showVideo");
        loadVideo();
    }

    // 销毁广告
    public void destroyAd(int index) {
        logUtil.progress("destroyAd");
        // Index 0 destroys the banner, 1 the interstitials, 2 the template ad and 3 closes the
        // native ad; any other value does nothing.
        switch (index) {
            case 0:
                if (mBannerAd != null) {
                    mBannerAd.destroyAd();
                }
                break;
            case 1:
                // The fields are cleared, so a later showInterstitial loads a new ad.
                if (mInterstitialAd != null) {
                    mInterstitialAd.destroyAd();
                    mInterstitialAd = null;
                }
                if (mInterstitialVideoAd != null) {
                    mInterstitialVideoAd.destroyAd();
                    mInterstitialVideoAd = null;
                }
                break;
            case 2:
                // Uses the template helper from fetchAd without a null check, so this case needs a
                // successful init first.
                oppoNativeStencilAd.destroyAd();
                break;
            case 3:
                oppoNativeAd.closeAd();
                break;
        }
    }

    /**
     * Used only by showInterstitial; the other id checks use length tests instead.
     */
    private boolean isEmpty(String adPosId) {
        return adPosId == null || adPosId.equals("");
    }

}
