/*
 * The immutable outcome of a payment, handed to WelretiaSDK.onPaid. That method logs orderId and
 * forwards the object, together with the amount, to ISDKListener.onPayResult; extension passes
 * through untouched.
 */
package com.welretia.sdk;

public class PayResult {

    private final String productId;
    private final String orderId;
    private final String productName;
    private final String extension;

    public PayResult(String productId, String orderId, String productName, String extension) {
        this.productId = productId;
        this.orderId = orderId;
        this.productName = productName;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }
}
