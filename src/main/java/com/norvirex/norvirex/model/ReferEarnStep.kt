package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A step of the refer-and-earn ladder: its reward (type), whether it is unlocked or redeemed, and
 * what is shown once it has been redeemed.
 */
class ReferEarnStep {
    @SerializedName("title") @Expose var title: String? = null
    @SerializedName("type") @Expose var type: String = ""
    @SerializedName("button_text") @Expose var buttonText: String? = null
    @SerializedName("remaining_text") @Expose var remainingText: String? = null
    @SerializedName("photo") @Expose var photo: String? = null
    @SerializedName("active_photo") @Expose var activePhoto: String? = null
    @SerializedName("is_unlock") @Expose var isUnlock: Int = 0
    @SerializedName("is_redeem") @Expose var isRedeem: Int = 0
    @SerializedName("is_display_refer_now") @Expose var isDisplayReferNow: Int = 0
    @SerializedName("after_redeem") @Expose var afterRedeem: AfterRedeem? = null

    /** What a redeemed step shows: its text, when it was redeemed and the contact button's text. */
    class AfterRedeem {
        @SerializedName("text") @Expose var text: String? = null
        @SerializedName("date_time") @Expose var dateTime: String? = null
        @SerializedName("button_text") @Expose var buttonText: String? = null
    }
}
