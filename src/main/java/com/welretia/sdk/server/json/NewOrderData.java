/*
 * Built from the data object of a successful order reply. The constructor throws JSONException
 * when cpOrderId is absent, and newOrder turns that into an order failure.
 */
package com.welretia.sdk.server.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单服务器返回的订单
 */
public class NewOrderData {

    /**
     * 订单服务器自己的订单号
     */
    private final String cpOrderId;

    public NewOrderData(JSONObject json) throws JSONException {
        this.cpOrderId = json.getString("cpOrderId");
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    @Override
    public String toString() {
        return "NewOrderData{cpOrderId=" + cpOrderId + "}";
    }
}
