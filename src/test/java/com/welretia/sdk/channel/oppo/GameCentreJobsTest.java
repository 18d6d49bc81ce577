/*
 * Tests the OPPO channel's login, exit, pay and game-zone code from the game's side, using the
 * harness in GameTestBase. Each test starts the game, builds a channel object on the started
 * activity, drives it, runs the main looper, and compares the strings the recording listener
 * appended to results. Failures are injected in three ways: GameCenterSDK's failNext and
 * setNextPayResult, Robolectric's connectivity shadow, and params edited before the game starts.
 * Most tests clear results after startUser so that the init entry does not count as a result of
 * the step under test.
 */
package com.welretia.sdk.channel.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.welretia.sdk.IPay;
import com.welretia.sdk.IUser;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.UserExtraData;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.oppo.util.LoadingDialog;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * App start, channel init, login, exit, supported methods, role data, pay, game zone.
 */
public class GameCentreJobsTest extends GameTestBase {

    /**
     * Starts the game with the params set so far, creates OppoUser, and idles so that the posted
     * channel init reaches the listener. Afterwards results holds exactly one init entry, as
     * channelInitReachesTheGame shows. Callers that check later callbacks must clear it.
     */
    private IUser startUser() {
        startGame();
        IUser user = new OppoUser(activity);
        idle();
        return user;
    }

    @Test
    public void appStartInitsGameCentreOnlyAfterConsent() {
        startGame();
        // No privacy consent is stored yet, so onProxyCreate must leave GameCenterSDK
        // uninitialised, and its getInstance throws.
        new OppoApplication().onProxyCreate();
        assertThrows(IllegalStateException.class, GameCenterSDK::getInstance);

        // Stores consent under the preferences file and key the application checks, so the second
        // onProxyCreate initialises GameCenterSDK.
        WelretiaSDK.getInstance().getApplication().getSharedPreferences("userStatus", 0).edit()
                .putBoolean("isAgreePrivacyPolicy", true).commit();
        new OppoApplication().onProxyCreate();
        assertNotNull(GameCenterSDK.getInstance());
    }

    @Test
    public void channelInitReachesTheGame() {
        startUser();
        assertEquals(List.of("init:true:init success"), results);
    }

    @Test
    public void channelInitFailureCarriesTheMessage() {
        // Params must change before startUser, because startGame hands them to onAppCreate.
        // Without a secret, init reports failure with the channel's message.
        params.remove("OPPO_APP_SECRET");
        startUser();
        assertEquals(List.of("init:false:appSecret is empty"), results);
    }

    @Test
    public void loginGivesTheGameTheOppoAccount() throws Exception {
        IUser user = startUser();
        // Drops the init entry so that the single login callback can be checked by index 0.
        results.clear();
        user.login();
        // The loading dialog must already be showing when login() returns, before the looper runs.
        // idle() then lets login finish, and the dialog closes.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.text_tips_tv));
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        // The entry reads login:userId:userName:token, so the pieces are [1] id, [2] name and [3]
        // token. For example, an id of 123 must come with the name oppo_123 and a 32-character
        // token. A colon inside any field would shift these indexes.
        String[] login = results.get(0).split(":");
        assertEquals("oppo_" + login[1], login[2]);
        assertEquals(32, login[3].length());
    }

    @Test
    public void tokenOrUserInfoFailureFallsBackToDeviceLogin() {
        // Gives the device a known ANDROID_ID so that the fallback account's user id can be
        // asserted exactly.
        Settings.Secure.putString(
                org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-42");
        IUser user = startUser();
        // Each step fails in its own login. failNext is set after login() but before idle(), which
        // only works because those SDK calls run on the looper after login returns. Either failure
        // must give the same device account with fixed name and token.
        for (String step : new String[]{"doGetTokenAndSsoid", "doGetUserInfo"}) {
            results.clear();
            user.login();
            GameCenterSDK.getInstance().failNext(step);
            idle();
            assertEquals(step, List.of("login:device-42:WelreTia_userName:WelreTia_userToken"), results);
        }
    }

    @Test
    public void loginFailureToastsTheMessage() {
        IUser user = startUser();
        results.clear();
        // Unlike the steps above, doLogin is failed before login() is called. The test expects a
        // toast and no callback to the game.
        GameCenterSDK.getInstance().failNext("doLogin");
        user.login();
        idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginWithoutNetworkOffersToLogInAgain() {
        IUser user = startUser();
        results.clear();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so that it can be restored for the retry. A null active
        // network makes the device look offline.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        user.login();
        // Offline login must show its failure dialog synchronously and report nothing to the game.
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(failed).getTitle().toString());
        assertTrue(results.isEmpty());

        // The network comes back before the retry button is pressed, so the retried login can
        // reach the SDK and deliver one login entry.
        shadowOf(network).setActiveNetworkInfo(online);
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("login:"));
    }

    @Test
    public void exitEndsTheGame() {
        IUser user = startUser();
        // Exit finishes the activity without any looper turn.
        user.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportedMethods() {
        IUser user = startUser();
        IPay pay = new OppoPay(activity);
        for (String method : new String[]{"login", "exit", "submitExtraData"}) {
            assertTrue(user.isSupportMethod(method));
        }
        assertFalse(user.isSupportMethod("logout"));
        // A null method name must return false rather than throw.
        assertFalse(user.isSupportMethod(null));
        // Pay answers true for any method name, unlike the user, which only allows the three names
        // above.
        assertTrue(pay.isSupportMethod("anything"));
    }

    @Test
    public void roleDataIsNotReported() {
        IUser user = startUser();
        results.clear();
        // Even after the looper runs, submitExtraData sends no callback to the game.
        user.submitExtraData(new UserExtraData());
        idle();
        assertTrue(results.isEmpty());
    }

    /**
     * Only the price varies between orders. A paid entry echoes the cp order id and product id,
     * which is why results read paid:cp-1:gem60.
     */
    private PayParams order(String price) {
        PayParams order = new PayParams();
        order.setCpOrderId("cp-1");
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setProductDesc("a bag of gems");
        order.setPrice(price);
        return order;
    }

    /**
     * Queues the OPPO pay result before paying, then waits with awaitResult, because the order
     * server answers on its own thread. It returns the list's toString, such as
     * [paid:cp-1:gem60:6.0].
     */
    private String pay(IPay pay, String price, int oppoResult) throws Exception {
        results.clear();
        GameCenterSDK.getInstance().setNextPayResult(oppoResult);
        pay.pay(order(price));
        awaitResult();
        return results.toString();
    }

    @Test
    public void payGoesThroughTheOrderServerAndOppo() throws Exception {
        startUser();
        IPay pay = new OppoPay(activity);
        // The amount is the listener's double, so the price "6.00" shows as 6.0 and "1.15" as
        // 1.15. CODE_UNPAID and 1004 map to two different failure messages. A non-numeric price
        // fails at the order server before OPPO is reached.
        assertEquals("[paid:cp-1:gem60:6.0]", pay(pay, "6.00", GameCenterSDK.PAY_SUCCESS));
        assertEquals("[paid:cp-1:gem60:1.15]", pay(pay, "1.15", GameCenterSDK.PAY_SUCCESS));
        assertEquals("[payFailed:支付失败]", pay(pay, "6.00", GameCenterSDK.CODE_UNPAID));
        assertEquals("[payFailed:支付取消]", pay(pay, "6.00", 1004));
        assertTrue(pay(pay, "free", GameCenterSDK.PAY_SUCCESS).startsWith("[payFailed:pay neworder failedinvalid price"));
    }

    @Test
    public void payWithoutNetworkFails() throws Exception {
        startUser();
        // With no active network, pay must fail with the network message and never produce a paid
        // entry.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("[payFailed:pay failed. network unavailable]", pay(new OppoPay(activity), "6.00", GameCenterSDK.PAY_SUCCESS));
    }

    @Test
    public void extMethodOneOpensTheGameZone() {
        startUser();
        // The game zone is opened as an activity intent with GameCenterSDK's leisure action, which
        // is read back from the application shadow.
        new OppoExtraUser(activity).extMethodOne();
        assertEquals(GameCenterSDK.ACTION_LEISURE_SUBJECT,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }
}
