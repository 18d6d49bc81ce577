/*
 * A lazily created shared instance. It writes each event name, followed by the map's text form, to
 * the debug log through LogUtil.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.log.LogUtil;

import java.util.Map;

/**
 * 数据统计；此处没有统计服务，事件只写入日志
 */
public class WelretiaAnalytics {

    private static WelretiaAnalytics instance;
    private final LogUtil logUtil = LogUtil.of("Welretia", "统计");

    public static WelretiaAnalytics getInstance() {
        if (instance == null) {
            instance = new WelretiaAnalytics();
        }
        return instance;
    }

    public void event(String eventName, Map params) {
        logUtil.progress("event " + eventName + " " + params);
    }
}
