package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** Texts of the personalised Pro cards, and the promo code offered with them. */
@Parcelize
class ProPersonalizedCardData(
    @SerializedName("header_text") @Expose var headerText: String? = null,
    @SerializedName("chart_footer_text") @Expose var chartFooterText: String? = null,
    @SerializedName("last_card_header_text") @Expose var lastCardHeaderText: String? = null,
    @SerializedName("last_card_text") @Expose var lastCardText: String? = null,
    @SerializedName("last_card_button_secondary") @Expose var lastCardButtonSecondary: String? = null,
    @SerializedName("last_card_footer_text") @Expose var lastCardFooterText: String? = null,
    @SerializedName("is_promo_code") @Expose var isPromoCode: Int = 0,
    @SerializedName("promo_code") @Expose var promoCode: String? = null
) : Parcelable
