package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The order the server opened for a payment, as the gateways need it: Paytm's merchant id, order,
 * customer, channel, amount, website, callback and checksum (isProduction 0 = Paytm staging), and
 * for Razorpay the order id, amount and currency.
 */
class PayTmRequestParams {
    @SerializedName("MID")
    var mid: String? = null

    @SerializedName(value = "ORDER_ID", alternate = ["order_id"])
    var orderId: String? = null

    @SerializedName(value = "CUST_ID", alternate = ["customer_id"])
    var customerId: String? = null

    @SerializedName("CHANNEL_ID")
    var channelId: String? = null

    @SerializedName(value = "TXN_AMOUNT", alternate = ["amount"])
    var amount: String? = null

    @SerializedName("WEBSITE")
    var website: String? = null

    @SerializedName("CALLBACK_URL")
    var callbackUrl: String? = null

    @SerializedName("CHECKSUMHASH")
    var checksum: String? = null

    @SerializedName("INDUSTRY_TYPE_ID")
    var industryTypeId: String? = null

    @SerializedName("is_production")
    var isProduction: Int? = null

    @SerializedName("currency")
    var currency: String? = null
}
