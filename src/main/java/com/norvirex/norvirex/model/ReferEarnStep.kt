package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * One step of refer and earn: what it asks, its icon (active once unlocked), whether it is
 * unlocked or redeemed, and what it gave (afterRedeem).
 */
data class ReferEarnStep(
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String = "",
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("remaining_text") val remainingText: String? = null,
    @SerializedName("photo") val photo: String? = null,
    @SerializedName("active_photo") val activePhoto: String? = null,
    @SerializedName("is_unlock") val isUnlock: Int = 0,
    @SerializedName("is_redeem") val isRedeem: Int = 0,
    @SerializedName("is_display_refer_now") val isDisplayReferNow: Int = 0,
    @SerializedName("after_redeem") val afterRedeem: AfterRedeem? = null
) {
    data class AfterRedeem(
        @SerializedName("text") val text: String? = null,
        @SerializedName("date_time") val dateTime: String? = null,
        @SerializedName("button_text") val buttonText: String? = null
    )
}
