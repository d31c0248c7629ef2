package com.norvirex.norvirex.model

import com.google.gson.JsonObject

/**
 * Tells the server how a payment ended: the gateway's customer and order ids and checksum, its
 * whole answer (payload) and the status, with the match it was for (0 for none). A plan payment
 * adds the coupon used and the plan's start date; a market-place payment the seller and the
 * post ("-1" when unknown) and the start date; the Pro plan screen the payment method and option.
 * A gift carries giftPro = 1 and the receiving player's id.
 */
class UpdatePaymentRequestKt(
    var customerId: String?,
    var orderId: String?,
    var matchId: Int?,
    var checksum: String?,
    var payload: JsonObject?,
    var status: String?
) {
    var couponMasterId: Int? = null
    var userCouponMappingId: Int? = null
    var planStartDate: String? = null
    var sellerId: String? = null
    var marketPlaceId: String? = null
    var paymentMethodId: Int? = null
    var paymentOptionId: Int? = null
    var giftPro: Int? = null
    var toUserId: Int? = null

    constructor(customerId: String?, orderId: String?, matchId: Int?, checksum: String?, payload: JsonObject?, status: String?,
                couponMasterId: Int?, userCouponMappingId: Int?, planStartDate: String?) :
            this(customerId, orderId, matchId, checksum, payload, status) {
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
        this.planStartDate = planStartDate
    }

    constructor(customerId: String?, orderId: String?, matchId: Int?, checksum: String?, payload: JsonObject?, status: String?,
                sellerId: String, marketPlaceId: String, planStartDate: String?) :
            this(customerId, orderId, matchId, checksum, payload, status) {
        this.sellerId = sellerId
        this.marketPlaceId = marketPlaceId
        this.planStartDate = planStartDate
    }

    constructor(customerId: String?, orderId: String?, matchId: Int?, checksum: String?, payload: JsonObject?, status: String?,
                paymentMethodId: Int?, paymentOptionId: Int?) :
            this(customerId, orderId, matchId, checksum, payload, status) {
        this.paymentMethodId = paymentMethodId
        this.paymentOptionId = paymentOptionId
    }

    override fun toString(): String {
        return "UpdatePaymentRequestKt(customerId=$customerId, orderId=$orderId, matchId=$matchId, checksum=$checksum, " +
                "payload=$payload, status=$status, couponMasterId=$couponMasterId, userCouponMappingId=$userCouponMappingId, " +
                "planStartDate=$planStartDate, sellerId=$sellerId, marketPlaceId=$marketPlaceId, paymentMethodId=$paymentMethodId, " +
                "paymentOptionId=$paymentOptionId, giftPro=$giftPro, toUserId=$toUserId)"
    }
}
