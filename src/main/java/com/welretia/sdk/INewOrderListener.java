/*
 * WelretiaSDK.newOrder calls exactly one of these per order, always on the main thread.
 */
package com.welretia.sdk;

import com.welretia.sdk.server.json.NewOrderData;

/**
 * 下单结果，在主线程回调
 */
public interface INewOrderListener {

    void onSuccess(NewOrderData order);

    void onFailure(String msg);
}
