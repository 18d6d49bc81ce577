/*
 * Every message goes to the single tag WelretiaSDK with a "[channel][module] " prefix; for
 * example, of("Oppo", "广告") produces "[Oppo][广告] ". Each method adds its own label and log level.
 * invocation logs at info, progress and parameter at debug, error at error, and e at error with no
 * label.
 */
package com.welretia.sdk.log;

import android.util.Log;

/**
 * 统一日志，所有模块共用一个TAG
 */
public class LogUtil {

    public static final String TAG = "WelretiaSDK";

    private final String prefix;

    private LogUtil(String channel, String module) {
        this.prefix = "[" + channel + "][" + module + "] ";
    }

    public static LogUtil of(String channel, String module) {
        return new LogUtil(channel, module);
    }

    /**
     * 调用
     */
    public void invocation(String msg) {
        Log.i(TAG, prefix + "调用: " + msg);
    }

    /**
     * 流程
     */
    public void progress(String msg) {
        Log.d(TAG, prefix + "流程: " + msg);
    }

    /**
     * 参数
     */
    public void parameter(String msg) {
        Log.d(TAG, prefix + "参数: " + msg);
    }

    public void error(String msg) {
        Log.e(TAG, prefix + "错误: " + msg);
    }

    public void e(String msg) {
        Log.e(TAG, prefix + msg);
    }
}
