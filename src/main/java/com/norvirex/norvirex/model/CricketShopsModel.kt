/*
 * Gson fills a shop row from the shop-list JSON by key. Text fields stay null when their key is
 * absent, while the numbers stay at zero.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A cricket shop as the shop lists send it (read with Gson).
 */
class CricketShopsModel {
    @SerializedName("shop_id")
    var shopId: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("logo")
    var logo: String? = null
    @SerializedName("city_name")
    var cityName: String? = null
    @SerializedName("address")
    var address: String? = null
    @SerializedName("primary_mobile")
    var primaryMobile: String? = null
    @SerializedName("contact_person_name")
    var contactPersonName: String? = null
    /**
     * Distance is kept as the text sent, and nothing here parses it.
     */
    @SerializedName("distance")
    var distance: String? = null
    @SerializedName("rating")
    var rating: Float = 0f
    @SerializedName("total_rating")
    var totalRating: Int = 0
    /**
     * is_active, is_publish and is_promote arrive as integer flags, not booleans, and 0 is also
     * what a missing key leaves.
     */
    @SerializedName("is_active")
    var isActive: Int = 0
    @SerializedName("is_publish")
    var isPublish: Int = 0
    @SerializedName("is_promote")
    var isPromote: Int = 0
}
