/*
 * Sits between the game and the channel. onAppCreate stores the Application and parameters, and
 * init stores the game's Activity and listener. Channel code then reports init, login and pay
 * results through the on… methods, which log them and forward them to that listener. newOrder
 * posts an order form to WELRETIA_ORDER_URL on a background thread and returns the reply on the
 * main thread. All state lives in one shared instance: onAppCreate must come before newOrder, and
 * init before any result the game should hear.
 */
package com.welretia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.server.json.NewOrderData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * SDK入口：游戏调用 onAppCreate/init/onDestroy，渠道通过它回报结果和下单
 */
public class WelretiaSDK {

    /**
     * Created on the first getInstance call and then shared, so every caller sees the same stored
     * application, params, activity and listener.
     */
    private static WelretiaSDK instance;
    private final LogUtil logUtil = LogUtil.of("Welretia", "核心");
    private Application application;
    private SDKParams sdkParams;
    private Activity context;
    private ISDKListener listener;
    /**
     * Set by channel code. onDestroy is forwarded to it, and nothing happens when none was set.
     */
    private IActivityCallback activityCallback;

    public static WelretiaSDK getInstance() {
        if (instance == null) {
            instance = new WelretiaSDK();
        }
        return instance;
    }

    /**
     * 游戏Application.onCreate中调用
     */
    public void onAppCreate(Application application, SDKParams sdkParams) {
        this.application = application;
        this.sdkParams = sdkParams;
    }

    /**
     * 游戏Activity中调用
     */
    public void init(Activity context, ISDKListener listener) {
        // Replaces any earlier activity and listener. Results reported before this call are logged
        // but reach no listener.
        this.context = context;
        this.listener = listener;
    }

    /**
     * 游戏Activity.onDestroy中调用
     */
    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so such a caller sees the runnable finish
        // before this returns. From any other thread the runnable is posted and runs later on the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onChannelInitialized() {
        logUtil.progress("渠道初始化成功");
        if (listener != null) {
            listener.onInitResult(true, "init success");
        }
    }

    public void onChannelInitializeFailed(String msg) {
        logUtil.error("渠道初始化失败: " + msg);
        if (listener != null) {
            listener.onInitResult(false, msg);
        }
    }

    public void onChannelLogin(UserInfo userInfo) {
        // userInfo must not be null, because its id is read for the log before forwarding.
        logUtil.progress("渠道登录成功: " + userInfo.getUserId());
        if (listener != null) {
            listener.onLoginResult(userInfo);
        }
    }

    public void onPaid(PayResult result, double amount) {
        logUtil.progress("支付成功: " + result.getOrderId() + ", " + amount);
        if (listener != null) {
            listener.onPayResult(result, amount);
        }
    }

    public void onPayFailed(String msg) {
        logUtil.error("支付失败: " + msg);
        if (listener != null) {
            listener.onPayFailed(msg);
        }
    }

    /**
     * 在订单服务器(WELRETIA_ORDER_URL)下单；网络请求在子线程，结果回到主线程
     */
    public void newOrder(final PayParams params, final INewOrderListener orderListener) {
        // Read at call time, so onAppCreate must already have stored the params. If the key is
        // missing the URL is null, and the request then fails inside the thread as an ordinary
        // failure.
        final String orderUrl = sdkParams.getString("WELRETIA_ORDER_URL");
        logUtil.invocation("newOrder " + params.getCpOrderId() + " -> " + orderUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewOrderData order = null;
                String failure;
                try {
                    JSONObject reply = postOrder(orderUrl, params);
                    // Only state 1 counts as success. A missing state reads as 0 and becomes a
                    // failure using msg, which is empty when absent.
                    if (reply.optInt("state") == 1) {
                        // A success reply without a data object or a cpOrderId throws here and
                        // ends as a failure carrying the exception text.
                        order = new NewOrderData(reply.getJSONObject("data"));
                        failure = null;
                    } else {
                        failure = reply.optString("msg");
                    }
                } catch (Exception e) {
                    // Network errors, timeouts, non-JSON bodies and missing fields all land here,
                    // so the listener always gets exactly one call.
                    failure = e.toString();
                }
                final NewOrderData result = order;
                final String msg = failure;
                // This worker thread is never the main one, so the outcome is always posted to the
                // main looper. Under Robolectric it is delivered only when that looper is idled.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            orderListener.onSuccess(result);
                        } else {
                            orderListener.onFailure(msg);
                        }
                    }
                });
            }
        }, "WelretiaNewOrder").start();
    }

    private JSONObject postOrder(String orderUrl, PayParams params) throws Exception {
        // Fields are form-encoded in a fixed order and null fields are sent empty; for example,
        // productName "60 gems" is sent as 60+gems.
        String body = "cpOrderId=" + encode(params.getCpOrderId())
                + "&productId=" + encode(params.getProductId())
                + "&productName=" + encode(params.getProductName())
                + "&productDesc=" + encode(params.getProductDesc())
                + "&price=" + encode(params.getPrice());
        HttpURLConnection conn = (HttpURLConnection) new URL(orderUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Allows 10 seconds to connect and 10 seconds for each read. A timeout throws and is
            // turned into an order failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 and above the error body is read, so the server's JSON msg can still
            // be reported. A missing error stream leaves the body empty, and parsing an empty body
            // throws.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies until read returns -1 at the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The whole reply must be a single JSON object, decoded as UTF-8.
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // Runs on success and on failure alike, so the connection is always released.
            conn.disconnect();
        }
    }

    private static String encode(String value) throws Exception {
        // A null value becomes an empty field instead of throwing.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
