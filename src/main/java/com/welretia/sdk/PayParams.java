/*
 * A plain holder for one order the game wants paid. Every field starts null. WelretiaSDK.newOrder
 * sends each field as a form field and sends a null field as an empty value.
 */
package com.welretia.sdk;

/**
 * 支付参数，price 单位元
 */
public class PayParams {

    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text and posted unchanged, so "6.00" reaches the order server exactly as written
     * rather than as a parsed number.
     */
    private String price;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
