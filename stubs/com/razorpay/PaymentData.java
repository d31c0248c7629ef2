// Stand-in for Razorpay Checkout (billing; no gateway here): what a checkout hands back.
package com.razorpay;

import org.json.JSONObject;

/**
 * Reads the payment id, order id and signature from the JSON's keys; null data becomes an empty
 * object.
 */
public class PaymentData {
    private final JSONObject data;
    private String paymentId;
    private String orderId;
    private String signature;

    public PaymentData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.paymentId = this.data.optString("razorpay_payment_id", null);
        this.orderId = this.data.optString("razorpay_order_id", null);
        this.signature = this.data.optString("razorpay_signature", null);
    }

    public JSONObject getData() { return data; }
    public String getPaymentId() { return paymentId; }
    public String getOrderId() { return orderId; }
    public String getSignature() { return signature; }
}
