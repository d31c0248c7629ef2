package com.norvirex.norvirex.model

import java.io.Serializable

/**
 * What a payment screen is asked to charge for: the product (paymentFor: go_pro, GIFT_PRO,
 * LIVE_STREAM, market_place ...), the plan and its price, an optional coupon, the screen title and
 * the analytics event names of its outcomes. Handed to MakePaymentActivityKt as
 * "extra_payment_details".
 */
class PaymentRequestDetails : Serializable {
    var paymentFor: String? = null
    var planId: Int? = null
    var price: String? = null
    var couponCode: String? = null
    var title: String? = null
    var tagForEvent: String? = null
    var paymentSuccessFullEventName: String? = null
    var paymentCancelEventName: String? = null
    var paymentGatewaySelectionEventName: String? = null
    var isUpgradePlan: Boolean? = null
    var planStartDate: String? = null
    var marketPlaceId: Int? = null
    var sellerId: Int? = null
}
