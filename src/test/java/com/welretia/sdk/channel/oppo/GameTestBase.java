/*
 * Acts as the game for the OPPO channel tests under Robolectric. Before each test it nulls the
 * static instance of each SDK singleton, starts a fresh local OrderServer, and fills params with a
 * secret and the server's URL. startGame then runs the SDK's app create, builds an activity, and
 * inits the SDK with a listener that turns each callback into a colon-joined string in results.
 * Tests change params before startGame, then drive the looper with idle, idleFor or awaitResult,
 * and read results, logged events or views on screen. The server is stopped after every test.
 */
package com.welretia.sdk.channel.oppo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welretia.orderserver.OrderServer;
import com.welretia.sdk.ISDKListener;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.oppo.ad.OppoAdSDK;
import com.welretia.sdk.channel.oppo.utils.AdsFilling;
import com.welretia.sdk.log.LogUtil;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the game's part: the order server, the SDK's params and a listener that records results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Read once, when startGame builds SDKParams. Later edits do not reach an SDK that has already
     * started.
     */
    protected final Map<String, String> params = new HashMap<>();
    /**
     * Holds one string per listener callback, in arrival order, in the forms init:ok:msg,
     * login:id:name:token, paid:order:product:amount and payFailed:msg.
     */
    protected final List<String> results = new ArrayList<>();
    protected OrderServer orderServer;
    protected Activity activity;

    @Before
    public void resetSingletons() throws Exception {
        // Every listed class must declare a static field named instance. Otherwise
        // getDeclaredField throws and setup fails. Nulling it makes getInstance start fresh, so a
        // singleton built in one test does not carry its state into the next.
        for (Class<?> type : new Class<?>[]{WelretiaSDK.class, OppoSDK.class, OppoAdSDK.class,
                AdsFilling.class, GameCenterSDK.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        }
        // A new server is used for each test, and its URL becomes the order URL the SDK pays
        // through.
        orderServer = new OrderServer();
        params.put("OPPO_APP_SECRET", "secret");
        params.put("WELRETIA_ORDER_URL", orderServer.url());
    }

    @After
    public void stopServer() {
        // Runs after every test, passed or failed, so each test's server is stopped.
        orderServer.stop();
    }

    /**
     * The game's Application and activity start the SDK with the params set so far.
     */
    protected void startGame() {
        // onAppCreate must come before init, which needs the activity. setup() takes the activity
        // through create, start and resume.
        WelretiaSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication(), new SDKParams(params));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelretiaSDK.getInstance().init(activity, new ISDKListener() {
            @Override
            public void onInitResult(boolean success, String msg) {
                results.add("init:" + success + ":" + msg);
            }

            @Override
            public void onLoginResult(UserInfo userInfo) {
                results.add("login:" + userInfo.getUserId() + ":" + userInfo.getUserName() + ":" + userInfo.getToken());
            }

            @Override
            public void onPayResult(PayResult result, double amount) {
                // The amount is appended with Java's double formatting, so 6 reads as 6.0.
                results.add("paid:" + result.getOrderId() + ":" + result.getProductId() + ":" + amount);
            }

            @Override
            public void onPayFailed(String msg) {
                results.add("payFailed:" + msg);
            }
        });
    }

    protected static void idle() {
        // Runs every task due now on the paused main looper. Delayed tasks stay queued until the
        // clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the main looper clock by millis and runs the tasks that fall due, for example
        // the end of a 15000 ms reward video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until a result arrives from the order server's thread.
     */
    protected void awaitResult() throws InterruptedException {
        // Polls up to 500 times, with a 10 ms sleep each time, for about five seconds in all. The
        // sleep gives the server thread time to post, and idle() runs what it posted. On timeout
        // the method simply returns, and the caller's assertion on results fails.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        // Keeps log messages under LogUtil.TAG that contain "event ", and returns the text after
        // the first occurrence. The 6 is the length of "event ", so "sdk event login" gives
        // "login".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.contains("event ")) {
                events.add(item.msg.substring(item.msg.indexOf("event ") + 6));
            }
        }
        return events;
    }

    /**
     * The view in the activity's content frame that shows the text, or null.
     */
    protected View shownView(String text) {
        // Searches only the activity's content frame. Views shown in dialogs live in their own
        // windows and give null here.
        return find(activity.findViewById(android.R.id.content), text);
    }

    /**
     * Walks the tree depth first and returns the first TextView whose text starts with the given
     * prefix. "Banner" would match "Banner AD".
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
