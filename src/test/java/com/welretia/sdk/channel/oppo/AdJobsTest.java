/*
 * Drives OppoAdSDK the way a game does, on top of GameTestBase's started game. It checks which ad
 * views are shown, which dialogs open and which analytics events are logged. startAds fills in a
 * full set of ad ids, applies each test's overrides, starts the game and initializes the ad SDK,
 * so every test begins from a known configuration. MobAdManager.setNextLoadFails makes the next ad
 * load fail, which is how the fallback paths are reached.
 */
package com.welretia.sdk.channel.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.oppo.ad.OppoAdSDK;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads, as a game drives OppoAdSDK.
 */
public class AdJobsTest extends GameTestBase {

    private OppoAdSDK ads;

    private OppoAdSDK startAds(String... overrides) {
        params.put("OPPO_APP_ID", "app-1");
        params.put("OPPO_BANNER_ID", "banner-1");
        params.put("OPPO_INTERSTITIAL_ID", "inter-1");
        params.put("OPPO_VIDEO_ID", "video-1");
        params.put("OPPO_BANNER_NATIVE_TEMPLATE_ID", "tpl-banner");
        params.put("OPPO_INTERSTITIAL_NATIVE_TEMPLATE_ID", "tpl-inter");
        params.put("OPPO_FEED_NONCOVERED_INTERSTITIAL_ID", "feed-0");
        params.put("OPPO_FEED_TOUCHBYMISTAKE_INTERSTITIAL_ID", "feed-1");
        // Overrides come in key/value pairs applied after the defaults, and a null value removes
        // the key; for example, ("OPPO_BANNER_ID", null) leaves no banner id. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < overrides.length; i += 2) {
            if (overrides[i + 1] == null) {
                params.remove(overrides[i]);
            } else {
                params.put(overrides[i], overrides[i + 1]);
            }
        }
        startGame();
        ads = OppoAdSDK.getInstance();
        ads.initSDK(activity, new SDKParams(params));
        // Lets the init callbacks run, so ads are ready before the test acts.
        idle();
        return ads;
    }

    private String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was ever shown or the latest one is dismissed. Otherwise it
        // returns the text of the first touchable view in that dialog's content.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.content).getTouchables().get(0)).getText().toString() : null;
    }

    @Test
    public void initReportsSplashFlagsAndAsksOptionalPermissions() {
        SharedPreferences splash = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("splashAd", Context.MODE_PRIVATE);
        // Sets the flags as if a splash ad had been shown and clicked before the ad SDK started,
        // in the same splashAd file that Utils uses.
        splash.edit().putBoolean("show", true).putBoolean("click", true).commit();
        startAds("OPPO_SPLASH_ID", "splash-1");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is reported at init time. The events appear only after 3 seconds of looper time.
        assertTrue(events().isEmpty());

        idleFor(3000);
        assertEquals(List.of("开屏-展示 {广告渠道=Oppo}", "开屏-点击 {广告渠道=Oppo}"), events());
        // The default of true makes an absent key fail as well, so both flags must exist and be
        // false after reporting.
        assertFalse(splash.getBoolean("show", true) || splash.getBoolean("click", true));
    }

    @Test
    public void bannerShowsAtTheBottomOfTheContentFrame() {
        startAds().showBanner();
        idle();
        View banner = shownView("Banner AD");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(android.view.Gravity.BOTTOM,
                ((android.widget.FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The click comes after the show, so the click event is logged after the show event.
        banner.performClick();
        assertEquals(List.of("横幅-展示 {广告渠道=Oppo}", "横幅-点击 {广告渠道=Oppo}"), events());
    }

    @Test
    public void bannerFallsBackToTheNativeTemplate() {
        startAds();
        // Only the next load fails, so the banner falls back to the template.
        MobAdManager.getInstance().setNextLoadFails(true);
        ads.showBanner();
        idle();
        assertNotNull(shownView("Template AD"));

        // Second case: with no banner id at all, the template is used directly and no regular
        // banner appears.
        startAds("OPPO_BANNER_ID", null).showBanner();
        idle();
        assertNull(shownView("Banner AD"));
        assertNotNull(shownView("Template AD"));
    }

    @Test
    public void typeOneShowsTheTemplateFirst() {
        // Type 1 puts templates first for both banner and interstitial, so neither the regular
        // banner nor an interstitial dialog appears.
        startAds("OPPO_INTERSTITIAL_TYPE", "1").showBanner();
        idle();
        assertNull(shownView("Banner AD"));
        ads.showInterstitial();
        idle();
        assertNull(latestDialogText());
        assertEquals(List.of("原生模版横幅-展示 {广告渠道=Oppo}", "原生模版插屏-展示 {广告渠道=Oppo}"), events());
    }

    @Test
    public void preloadedInterstitialShowsAndTheNextIsPreloadedOnClose() {
        // No idle is needed here: the interstitial loaded during init shows at once.
        startAds().showInterstitial();
        assertEquals("Interstitial AD", latestDialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // Closing starts the next preload, which this idle completes, so the second show is
        // immediate as well.
        idle();
        ads.showInterstitial();
        assertEquals("Interstitial AD", latestDialogText());
        assertEquals(List.of("插屏-展示 {广告渠道=Oppo}", "插屏-展示 {广告渠道=Oppo}"), events());
    }

    @Test
    public void interstitialVideoIsLoadedThenShownWhenNoneIsPreloaded() {
        // Set before startAds, so the load during init fails and nothing is preloaded. The
        // interstitial video is then loaded on demand and shows only after the looper runs.
        MobAdManager.getInstance().setNextLoadFails(true);
        startAds("OPPO_INTERSTITIAL_ID", null, "OPPO_INTERSTITIAL_VIDEO_ID", "inter-video-1").showInterstitial();
        assertNull(latestDialogText());
        idle();
        assertEquals("Interstitial Video AD", latestDialogText());
    }

    @Test
    public void interstitialWithoutIdsShowsTheTemplate() {
        // With neither an interstitial id nor an interstitial video id, the template is shown
        // instead.
        startAds("OPPO_INTERSTITIAL_ID", null).showInterstitial();
        idle();
        assertNotNull(shownView("Template AD"));
    }

    @Test
    public void missingTemplateIdGoesBackToTheRegularAd() {
        // Templates are preferred but the banner template id is missing, so the regular banner
        // appears.
        startAds("OPPO_INTERSTITIAL_TYPE", "1", "OPPO_BANNER_NATIVE_TEMPLATE_ID", null).showBanner();
        idle();
        assertNotNull(shownView("Banner AD"));
        assertNull(shownView("Template AD"));
    }

    @Test
    public void nonCoveredInterstitialTakesFullWidthAnd45PercentHeight() {
        // Passing 0, 0 gives full screen width and 45% of screen height; for example, a screen
        // 1920 px tall gives 864 px. The parent of the title view carries those layout params.
        startAds().showNonCoveredInterstitial(0, 0);
        idle();
        View ad = (View) shownView("Native AD feed-0").getParent();
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, ad.getLayoutParams().width);
        assertEquals(screen.heightPixels * 45 / 100, ad.getLayoutParams().height);
        assertEquals(List.of("原生插屏-展示 {广告渠道=Oppo}"), events());
    }

    @Test
    public void nativeInterstitialsNeedTheirIds() {
        // With both feed ids removed, neither native interstitial shows anything.
        startAds("OPPO_FEED_NONCOVERED_INTERSTITIAL_ID", null, "OPPO_FEED_TOUCHBYMISTAKE_INTERSTITIAL_ID", null);
        ads.showNonCoveredInterstitial(0, 0);
        ads.showTouchByMistakeInterstitial();
        idle();
        assertNull(shownView("Native AD"));
    }

    @Test
    public void touchByMistakeInterstitialShowsOverTheGame() {
        startAds().showTouchByMistakeInterstitial();
        idle();
        assertNotNull(shownView("Native AD feed-1"));
        // The close button built by OppoNativeAd.render removes the ad view through closeAd.
        shownView("关闭").performClick();
        assertNull(shownView("Native AD"));
    }

    @Test
    public void rewardVideoLoadsPlaysAndCompletes() {
        final List<String> calls = new ArrayList<>();
        startAds().showVideo(new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onAdsComplete() {
                calls.add("complete");
            }
        });
        idle();
        assertEquals(List.of("loaded"), calls);
        assertEquals("Reward Video AD", latestDialogText());
        // After the play time alone, completion has not fired yet; one more second delivers it.
        idleFor(RewardVideoAd.PLAY_MILLIS);
        assertEquals(List.of("loaded"), calls);
        idleFor(1000);
        assertEquals(List.of("loaded", "complete"), calls);

        Dialog video = ShadowDialog.getLatestDialog();
        // Clicking and dismissing after completion must not report completion a second time.
        video.findViewById(android.R.id.content).getTouchables().get(0).performClick();
        video.dismiss();
        idle();
        idleFor(1000);
        assertEquals(List.of("loaded", "complete"), calls);
    }

    @Test
    public void rewardVideoFailureToasts() {
        startAds();
        MobAdManager.getInstance().setNextLoadFails(true);
        // A null listener is accepted here, because a failed load shows a toast instead of calling
        // back.
        ads.showVideo(null);
        idle();
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyAdReleasesEachKind() {
        startAds().showBanner();
        ads.showInterstitial();
        ads.nativeTemplateAdShow(false);
        ads.showTouchByMistakeInterstitial();
        idle();
        // destroyAd index 0 is the banner, 1 the interstitial (checked afterwards through the
        // dialog), 2 the template and 3 the native ad.
        String[] shown = {"Banner AD", null, "Template AD", "Native AD"};
        for (int index = 0; index < 4; index++) {
            ads.destroyAd(index);
            if (shown[index] != null) {
                assertNull(shown[index], shownView(shown[index]));
            }
        }
        assertNull(latestDialogText());

        // Destroying the interstitial does not prevent a later one from being loaded and shown.
        ads.showInterstitial();
        idle();
        assertEquals("Interstitial AD", latestDialogText());
    }

    @Test
    public void activityEndBeforeAdInitSucceeds() {
        // Without an app id the ad SDK never finishes init. Ending the activity must still leave
        // it uninitialized without failing.
        startAds("OPPO_APP_ID", null);
        WelretiaSDK.getInstance().onDestroy();
        assertFalse(MobAdManager.getInstance().isInited());
    }

    @Test
    public void activityEndReleasesAdsAndExitsTheAdSdk() {
        startAds().showTouchByMistakeInterstitial();
        ads.nativeTemplateAdShow(true);
        idle();
        // WelretiaSDK.onDestroy reaches the ad code only through the registered activity callback.
        // This call must remove the native and template views and exit the ad SDK.
        WelretiaSDK.getInstance().onDestroy();
        assertNull(shownView("Native AD"));
        assertNull(shownView("Template AD"));
        assertFalse(MobAdManager.getInstance().isInited());
    }
}
