// Stand-in for the OPPO game-centre SDK (a sign-in and billing service that can't be had here).
// It keeps one signed-in account on this device and answers on the main thread as the service
// would. Single pay answers unpaid unless a test's own call to setNextPayResult says otherwise.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class GameCenterSDK {

    public static final int PAY_SUCCESS = 0;
    public static final int CODE_UNPAID = 1010;
    public static final int CODE_FAILED = 1003;
    public static final String ACTION_LEISURE_SUBJECT = "com.nearme.game.sdk.LEISURE_SUBJECT";

    private static GameCenterSDK instance;
    private final Context context;
    private final Set<String> failNext = new HashSet<>();
    private int nextPayResult = CODE_UNPAID;
    private String ssoid;
    private String token;

    private GameCenterSDK(Context context) {
        this.context = context;
    }

    public static void init(String appSecret, Context context) {
        if (appSecret == null || appSecret.isEmpty()) {
            throw new IllegalArgumentException("appSecret is empty");
        }
        instance = new GameCenterSDK(context.getApplicationContext());
    }

    public static GameCenterSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("GameCenterSDK.init was not called");
        }
        return instance;
    }

    /**
     * For tests: the next call of the named method (doLogin, doGetTokenAndSsoid, doGetUserInfo) fails.
     */
    public void failNext(String method) {
        failNext.add(method);
    }

    /**
     * For tests: the result code of the next single pay (PAY_SUCCESS pays); later pays answer unpaid.
     */
    public void setNextPayResult(int resultCode) {
        nextPayResult = resultCode;
    }

    public void doLogin(Context activity, final ApiCallback callback) {
        if (failNext.remove("doLogin")) {
            answer(callback, null, "登录失败", CODE_FAILED);
            return;
        }
        if (ssoid == null) {
            ssoid = String.valueOf(100000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 900000000L));
        }
        token = UUID.randomUUID().toString().replace("-", "");
        answer(callback, "登录成功", null, 0);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null || failNext.remove("doGetTokenAndSsoid")) {
            answer(callback, null, "未登录", CODE_FAILED);
            return;
        }
        answer(callback, json("token", token, "ssoid", ssoid), null, 0);
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (token == null || !token.equals(param.getToken()) || !ssoid.equals(param.getSsoid())
                || failNext.remove("doGetUserInfo")) {
            answer(callback, null, "token无效", CODE_FAILED);
            return;
        }
        answer(callback, json("userName", "oppo_" + ssoid, "ssoid", ssoid), null, 0);
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
        int resultCode = nextPayResult;
        nextPayResult = CODE_UNPAID;
        if (payInfo.getAmount() <= 0) {
            answer(callback, null, "金额错误", CODE_FAILED);
        } else if (resultCode == PAY_SUCCESS) {
            answer(callback, "支付成功 " + payInfo.getOrder(), null, 0);
        } else {
            answer(callback, null, "未支付", resultCode);
        }
    }

    /**
     * The game zone lives in the game-centre app: the jump is handed to the system as an intent.
     */
    public void jumpLeisureSubject() {
        Intent intent = new Intent(ACTION_LEISURE_SUBJECT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The service calls below are not offered by this stand-in.

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        answer(callback, null, "not available", CODE_FAILED);
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        answer(callback, null, "not available", CODE_FAILED);
    }

    public void checkPayResult(String orderId, ApiCallback callback) {
        answer(callback, null, "not available", CODE_FAILED);
    }

    public void getNewestVersionCode(ApiCallback callback) {
        answer(callback, null, "not available", CODE_FAILED);
    }

    private static String json(String k1, String v1, String k2, String v2) {
        try {
            return new JSONObject().put(k1, v1).put(k2, v2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(final ApiCallback callback, final String success, final String failure, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success != null) {
                    callback.onSuccess(success);
                } else {
                    callback.onFailure(failure, code);
                }
            }
        });
    }
}
