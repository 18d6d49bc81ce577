/*
 * Bridges the WelretiaSDK framework to the channel's GameCenterSDK for initialization, login,
 * payment and exit, as a lazily created singleton that holds the Activity, app secret and loading
 * dialog. initSDK must run first, since every other method uses the stored Activity. Login chains
 * the channel login, a token/ssoid lookup and a user-info lookup before it hands the user to
 * WelretiaSDK, and falls back to a device-ID user when a later step fails. Payment first creates
 * an order through WelretiaSDK, then starts the channel payment and reports the outcome back to
 * WelretiaSDK.
 */
package com.welretia.sdk.channel.oppo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.SDKTools;
import com.welretia.sdk.UserExtraData;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.channel.oppo.util.LoadingDialog;
import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.utils.GUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSDK {

    private static final String version = "3.5_20220310";
    /**
     * Created lazily by getInstance, with no locking.
     */
    private static OppoSDK instance;
    /**
     * Maps the caller's cpOrderId to its productId between order creation and the payment success
     * callback, which reads the product ID back and removes the entry; a repeated cpOrderId
     * overwrites the earlier entry.
     */
    private final Map<String, String> tempOrderInfo = new HashMap<>();
    /**
     * Set by initSDK; dialogs, toasts, network checks and every GameCenterSDK call use it, so no
     * other method works before initialization.
     */
    private Activity context;
    //oppo应用的密钥
    private String appSecret;
    private SharedPreferences preferences;
    /**
     * Public so OppoUser can log through the same tagged logger.
     */
    public LogUtil logUtil = LogUtil.of("Oppo", "登录&支付");
    /**
     * Replaced by a new dialog on every login call; the login callbacks dismiss whichever dialog
     * is current at that moment.
     */
    private LoadingDialog mLoadingDialog;

    public static OppoSDK getInstance() {
        if (instance == null) {
            instance = new OppoSDK();
        }
        return instance;
    }

    private OppoSDK() {
        logUtil.parameter("Oppo SDK version: " + version);
    }

    /**
     * Order matters: the Activity is stored first because setFullScreen and parseParams use it,
     * and parseParams must set appSecret before GameCenterSDK.init runs.
     */
    public void initSDK(Activity context, SDKParams sdkParams) {
        this.context = context;
        setFullScreen();
        parseParams(sdkParams);
        initOppoSDK();
    }

    public void setFullScreen() {
        System.out.println(Build.VERSION.SDK_INT + ",21");
        // Only on Android 9 (API 28) and later, where display-cutout mode exists, does the layout
        // extend under the status bar and into the cutout's short edges; older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * 读取应用密钥(appSecret)
     */
    private void parseParams(SDKParams sdkParams) {
        // Null when the parameter is absent; initOppoSDK then passes null to GameCenterSDK.init
        // and logs the word "null".
        appSecret = sdkParams.getString("OPPO_APP_SECRET");
        preferences = context.getSharedPreferences("privateStatement", Context.MODE_PRIVATE);
    }

    /**
     * 初始化，只需要调用一次
     */
    private void initOppoSDK() {
        try {
            logUtil.progress("初始化{登录与支付}渠道接入工程");
            // Only whether the secret is null is logged, never its value.
            logUtil.parameter("App Secret: " + (appSecret == null ? "null" : "******"));
            GameCenterSDK.init(appSecret, context);
            // Reached only if init returns without throwing; any exception is reported instead
            // through onChannelInitializeFailed with its message.
            WelretiaSDK.getInstance().onChannelInitialized();
        } catch (Exception e) {
            e.printStackTrace();
            WelretiaSDK.getInstance().onChannelInitializeFailed(e.getMessage());
        }
    }

    /**
     * Shows a login-failure dialog on the main thread: the retry button calls login again, and the
     * quit button ends the process with System.exit(0).
     */
    private void privacyStatement() {
        WelretiaSDK.getInstance().runOnMainThread(() -> new AlertDialog.Builder(context)
                .setTitle("登录失败")
                .setMessage("请重新登录或者退出游戏重新打开")
                .setPositiveButton("重新登录", (dialog, which) -> login())
                .setNegativeButton("退出游戏", (dialog, which) -> {
                    logUtil.progress("setNegativeButtonClickListener");
                    System.exit(0);
                }).create().show()
        );
    }

    /**
     * Looks up a resource ID by name and type in the host app's package; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 登陆
     */
    public void login() {
        // The dialog cannot be cancelled, so it stays up until the channel login answers or the
        // network check fails.
        mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
        // Without a network the channel login is skipped entirely and the retry/quit dialog
        // appears at once.
        if (!SDKTools.isNetworkAvailable(context)) {
            logUtil.progress("The network now is unavailable");
            mLoadingDialog.dismiss();
            privacyStatement();
            return;
        }

        logUtil.progress("渠道登录中...");
        GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                logUtil.progress("渠道登录成功，获取Token、Ssoid...");
                getTokenAndSsoid();
            }

            @Override
            public void onFailure(String msg, int resultCode) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                logUtil.error("渠道登录失败：resultCode=" + resultCode + "，resultMsg=" + msg);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                privacyStatement();
            }
        });
    }

    /**
     * Fallback identity used when the token or user-info lookup fails: the device ID becomes the
     * user ID, with a fixed placeholder name and token, so login still completes toward
     * WelretiaSDK.
     */
    void generalLogin() {
        logUtil.progress("general login...");
        UserInfo userInfo = new UserInfo(
                GUtils.getDeviceID(context)
                , "WelreTia_userName"
                , "WelreTia_userToken");
        WelretiaSDK.getInstance().onChannelLogin(userInfo);
        logUtil.progress("general login success");
    }

    /**
     * 获取Token和Ssoid
     */
    void getTokenAndSsoid() {
        // Expects JSON with string fields token and ssoid, e.g. {"token":"t","ssoid":"42"}; a
        // missing field or malformed JSON throws JSONException and, like a callback failure, drops
        // to generalLogin.
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String token = jsonObject.getString("token");
                    String ssoid = jsonObject.getString("ssoid");
                    getUserInfoByCpClient(token, ssoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    generalLogin();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                generalLogin();
            }
        });
    }

    /**
     * 根据用户Token和Ssoid获取用户信息
     */
    private void getUserInfoByCpClient(final String token, final String ssoid) {
        // The ssoid becomes the user ID and the channel token the user token, with userName taken
        // from the returned JSON; parse errors and callback failures fall back to generalLogin.
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String userName = jsonObject.getString("userName");
                    logUtil.parameter("userId(ssoid):" + ssoid);
                    logUtil.parameter("userName:" + userName);
                    // Only whether the token is null is logged, never its value.
                    logUtil.parameter("userToken:" + (token == null ? "null" : "******"));
                    UserInfo userInfo = new UserInfo(ssoid, userName, token);
                    WelretiaSDK.getInstance().onChannelLogin(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    generalLogin();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                generalLogin();
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        logUtil.progress("exit");
        // The process ends only from the exitGame callback; until the channel's exit flow invokes
        // it, the game keeps running.
        GameCenterSDK.getInstance().onExit(context, new GameExitCallback() {
            @Override
            public void exitGame() {
                //游戏退出
                AppUtil.exitGameProcess(context);
            }
        });
    }

    /**
     * 先走APPTUTTi生成订单，成功后再调用渠道支付
     */
    public void pay(PayParams data) {
        // A missing network fails the payment before any order is created.
        if (!SDKTools.isNetworkAvailable(context)) {
            logUtil.progress("The network now is unavailable");
            WelretiaSDK.getInstance().onPayFailed("pay failed. network unavailable");
            return;
        }

        logUtil.progress("OPPO pay ===================");

        try {
            WelretiaSDK.getInstance().newOrder(
                    data
                    , new INewOrderListener() {
                        @Override
                        public void onSuccess(NewOrderData order) {
                            logUtil.invocation("OPPO newOrder onSuccess ===================" + order);

                            // Stored so the success callback can recover the product ID, which is
                            // not passed to PayInfo here.
                            tempOrderInfo.put(data.getCpOrderId(), data.getProductId());
                            // The order number is the caller's cpOrderId, and the second argument
                            // is the cpOrderId returned by the new-order response. The price
                            // string is converted to cents with rounding, e.g. "0.29" * 100 gives
                            // 28.999999999999996, which rounds to 29 where a plain cast would give
                            // 28.
                            final PayInfo payInfo = new PayInfo(
                                    data.getCpOrderId()//订单号
                                    , order.getCpOrderId()//CP用户信息
                                    , (int) Math.round(Double.parseDouble(data.getPrice()) * 100)//价格，单位分
                            );
                            payInfo.setProductDesc(data.getProductDesc());//商品产品描述
                            payInfo.setProductName(data.getProductName());//商品名
                            payInfo.setCallbackUrl("https://pay.example/API/server/oppo/notify.php");//回调URL
                            GameCenterSDK.getInstance().doSinglePay(context, payInfo, new SinglePayCallback() {
                                @Override
                                public void onSuccess(String resultMsg) {
                                    logUtil.progress("支付成功! resultMsg=" + resultMsg);

                                    // The product ID is read from tempOrderInfo, keyed by the
                                    // order number; the last field is left empty.
                                    PayResult result = new PayResult(
                                            tempOrderInfo.get(payInfo.getOrder()),
                                            payInfo.getOrder(),
                                            payInfo.getProductName(),
                                            ""
                                    );
                                    // The amount goes back to currency units, e.g. 600 cents
                                    // becomes 6.0.
                                    WelretiaSDK.getInstance().onPaid(result, payInfo.getAmount() / 100.0);

                                    // The entry is removed only after a successful payment.
                                    tempOrderInfo.remove(payInfo.getOrder());
                                }

                                @Override
                                public void onFailure(String resultMsg, int resultCode) {
                                    // Result code 1004 is reported as a cancellation, and every
                                    // other failure code as a generic failure.
                                    if (1004 != resultCode) {
                                        WelretiaSDK.getInstance().onPayFailed("支付失败");
                                    } else {
                                        WelretiaSDK.getInstance().onPayFailed("支付取消");
                                    }
                                }

                                @Override
                                public void onCallCarrierPay(PayInfo payInfo, boolean state) {
                                    logUtil.invocation("运营商支付");
                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {
                            logUtil.invocation("OPPO newOrder onFailure ===================" + msg);
                            WelretiaSDK.getInstance().onPayFailed("pay neworder failed" + msg);
                        }
                    }
            );
        } catch (Exception ex) {
            WelretiaSDK.getInstance().onPayFailed("pay failed. exception:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 角色数据上报，当前不做处理
     *
     * @param data 角色数据
     */
    public void reportRoleInfo(UserExtraData data) {
    }

    /**
     * Reports fixed placeholder role data ("default" strings, 0 and null) and shows the outcome as
     * a toast.
     */
    private void sendRoleInfo() {
        GameCenterSDK.getInstance().doReportUserGameInfoData(
                new ReportUserGameInfoParam(
                        "default",
                        "default",
                        0,
                        "default",
                        "default",
                        "default",
                        null
                )
                , new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        Toast.makeText(context, "success", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String msg, int resultCode) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * A successful result is parsed as an age and compared with 18 only to pick a toast message; a
     * result that cannot be parsed is caught and only printed.
     */
    private void getVerifiedInfo() {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    int age = Integer.parseInt(resultMsg);
                    if (age < 18) {
                        Toast.makeText(context, "已实名但未成年，开始处理防沉迷", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "已实名且已成年，尽情玩游戏吧~", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Code 1012 shows a toast and play continues, 1013 also runs exit(), and any other
                // code is ignored.
                if (resultCode == 1012) {
                    Toast.makeText(context, resultMsg + "，还可以继续玩游戏", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 1013) {
                    Toast.makeText(context, resultMsg + ",退出游戏", Toast.LENGTH_SHORT).show();
                    exit();
                }
            }
        });
    }

    /**
     * 获取订单查询信息接口
     *
     * @param orderId 订单在CP服务器中的订单号
     */
    private void getOrderQuery(String orderId) {
        // Both callbacks have empty bodies, so the query result has no effect here.
        GameCenterSDK.getInstance().checkPayResult(orderId, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

    /**
     * 跳转到游戏专区
     */
    public void jumpLeisureSubject() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    /**
     * 获取最新版本号接口
     */
    private void getNewestVersionCode() {
        GameCenterSDK.getInstance().getNewestVersionCode(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

}
