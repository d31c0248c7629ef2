/*
 * Holds the landing screen's texts as one object read by Gson, where each field takes the JSON key
 * in its annotation and stays null when that key is missing, so screens that read it must allow
 * for null. The card statements (post_ad_cards, get_best_data) are plain strings, while plan cards
 * and testimonials are nested objects.
 */
package com.norvirex.norvirex.marketplace.model

import com.google.gson.annotations.SerializedName
import com.norvirex.norvirex.model.Testimonials

/**
 * The texts of the marketplace landing ("what's in the market") screen, its plan cards, the
 * statements about posting an ad, testimonials and tips.
 */
class MarketLandingData {
    @SerializedName("screen_header") var screenHeader: String? = null
    @SerializedName("post_ad_title") var postAdTitle: String? = null
    @SerializedName("post_ad_button_text") var postAdButtonText: String? = null
    @SerializedName("post_ad_cards") var postAdCards: ArrayList<String>? = null
    @SerializedName("plan_card_title") var planCardTitle: String? = null
    @SerializedName("plan_card_button_text") var planCardButtonText: String? = null
    /**
     * Each plan card reuses MarketPlacePlan, the same type that a seller profile's payment_info
     * lists as its plan details.
     */
    @SerializedName("plan_card_data") var planCardData: ArrayList<MarketPlacePlan>? = null
    @SerializedName("help_text") var helpText: String? = null
    @SerializedName("help_button_text") var helpButtonText: String? = null
    @SerializedName("help_button_url") var helpButtonUrl: String? = null
    @SerializedName("footer_button_text") var footerButtonText: String? = null
    @SerializedName("tips_title") var tipsTitle: String? = null
    @SerializedName("get_best_data") var getBestData: ArrayList<String>? = null
    @SerializedName("testimonials_title") var testimonialsTitle: String? = null
    @SerializedName("testimonials") var testimonials: ArrayList<Testimonials>? = null
}
