package com.norvirex.norvirex.model

/**
 * Opens a payment on the server (Pro plan, live-stream plan, gifts): the plan, the gateway, the
 * price shown, the match it is for (0 for none) and the coupon used (-1 for none). The Pro plan
 * screen sends its package, the chosen payment method and option and a tag instead.
 * A gift carries giftPro = 1 and the receiving player's id.
 */
class AddPaymentRequestKt(
    var planId: Int?,
    var paymentGateId: Int?,
    var finalPrice: String?,
    var matchId: Int?,
    var couponMasterId: Int?,
    var userCouponMappingId: Int?,
    var isUpgradePlan: Boolean?
) {
    var tag: String? = null
    var paymentMethodId: Int? = null
    var paymentOptionId: Int? = null
    var giftPro: Int? = null
    var toUserId: Int? = null

    constructor(packageId: Int?, paymentId: Int?, tag: String?, matchId: Int?, paymentMethodId: Int?, paymentOptionId: Int?) :
            this(packageId, paymentId, null, matchId, null, null, null) {
        this.tag = tag
        this.paymentMethodId = paymentMethodId
        this.paymentOptionId = paymentOptionId
    }

    override fun toString(): String {
        return "AddPaymentRequestKt(planId=$planId, paymentGateId=$paymentGateId, finalPrice=$finalPrice, matchId=$matchId, " +
                "couponMasterId=$couponMasterId, userCouponMappingId=$userCouponMappingId, isUpgradePlan=$isUpgradePlan, tag=$tag, " +
                "paymentMethodId=$paymentMethodId, paymentOptionId=$paymentOptionId, giftPro=$giftPro, toUserId=$toUserId)"
    }
}
