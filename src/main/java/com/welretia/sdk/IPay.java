/*
 * pay receives the order as PayParams, and isSupportMethod reports whether a named method is
 * handled.
 */
package com.welretia.sdk;

/**
 * 支付
 */
public interface IPay {

    void pay(PayParams params);

    boolean isSupportMethod(String method);
}
