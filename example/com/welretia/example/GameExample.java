/*
 * Plays a game's side of the SDK from start to finish under Robolectric, against a local order
 * server. It stores the channel parameters, records privacy consent and starts the channel
 * application hook. It then registers a listener that prints every result, logs in, pays, shows a
 * banner and plays a reward video. Background threads and main-looper work are moved along by run,
 * and the order server is stopped at the end.
 */
package com.welretia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welretia.orderserver.OrderServer;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.ISDKListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.oppo.OppoApplication;
import com.welretia.sdk.channel.oppo.OppoPay;
import com.welretia.sdk.channel.oppo.OppoUser;
import com.welretia.sdk.channel.oppo.ad.OppoAdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's part, played under Robolectric: app start, channel init, login, a pay, a banner and a
 * reward video, printing what the game hears. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        OrderServer orderServer = new OrderServer();
        Map<String, String> params = new HashMap<>();
        params.put("OPPO_APP_SECRET", "example-secret");
        params.put("OPPO_APP_ID", "example-app");
        params.put("OPPO_BANNER_ID", "example-banner");
        params.put("OPPO_VIDEO_ID", "example-video");
        // Points order requests at the local OrderServer. WelretiaSDK.newOrder reads this key and
        // posts its order form there.
        params.put("WELRETIA_ORDER_URL", orderServer.url());

        // Application.onCreate, the player having agreed to the privacy policy
        WelretiaSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication(), new SDKParams(params));
        // commit writes synchronously, so the consent flag is already stored when onProxyCreate
        // runs on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("userStatus", 0).edit()
                .putBoolean("isAgreePrivacyPolicy", true).commit();
        new OppoApplication().onProxyCreate();

        // setup drives the activity through create, start and resume, so it has a content frame
        // that the banner can be added to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener only prints, so the console shows every channel result the game hears.
        WelretiaSDK.getInstance().init(activity, new ISDKListener() {
            @Override
            public void onInitResult(boolean success, String msg) {
                System.out.println("game: init " + success + " " + msg);
            }

            @Override
            public void onLoginResult(UserInfo userInfo) {
                System.out.println("game: login userId=" + userInfo.getUserId() + " userName=" + userInfo.getUserName());
            }

            @Override
            public void onPayResult(PayResult result, double amount) {
                System.out.println("game: paid order=" + result.getOrderId() + " amount=" + amount);
            }

            @Override
            public void onPayFailed(String msg) {
                System.out.println("game: pay failed " + msg);
            }
        });

        OppoUser user = new OppoUser(activity);
        user.login();
        // Gives the login's main-looper work about 100 ms, or 10 rounds of run, to complete.
        run(100);

        PayParams order = new PayParams();
        order.setCpOrderId("example-order-1");
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setProductDesc("a bag of gems");
        order.setPrice("6.00");
        new OppoPay(activity).pay(order);
        // A longer wait, because the order goes over HTTP on a background thread before its result
        // is posted back to the main looper.
        run(1000);

        OppoAdSDK ads = OppoAdSDK.getInstance();
        ads.initSDK(activity, new SDKParams(params));
        // Lets the ad SDK's init callbacks run before the banner is requested.
        run(100);
        ads.showBanner();
        run(100);
        // Counts the children of the content frame to show that the banner was attached there.
        System.out.println("game: banner views in the content frame: "
                + ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        ads.showVideo(new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                System.out.println("game: reward video loaded");
            }

            @Override
            public void onAdsComplete() {
                System.out.println("game: reward video complete, reward the player");
            }
        });
        run(100);
        // Advances the main looper's clock by 17 seconds without real waiting, so delayed tasks
        // such as the reward video's completion can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        orderServer.stop();
    }

    /**
     * Lets the main looper and the order request run for a while.
     */
    private static void run(int millis) throws InterruptedException {
        // Does millis/10 rounds; for example, run(1000) is 100 rounds. In each round, idle
        // delivers whatever background threads have posted, and the real 10 ms sleep gives those
        // threads time to post.
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
