/*
 * Gson maps each JSON key to the property named in its annotation, and a key the server leaves out
 * keeps the property's initial value.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A live-stream provider as the server sends it (read with Gson).
 */
class StreamProviderModel {
    /**
     * The ids and texts are nullable and start as null, so readers must check them.
     */
    @SerializedName("live_stream_provider_id")
    var liveStreamProviderId: Int? = null
    @SerializedName("company_name")
    var companyName: String? = null
    @SerializedName("logo")
    var logo: String? = null
    @SerializedName("cover")
    var cover: String? = null
    @SerializedName("city_name")
    var cityName: String? = null
    @SerializedName("address")
    var address: String? = null
    @SerializedName("city_id")
    var cityId: Int? = null
    @SerializedName("contact_person_name")
    var contactPersonName: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
    /**
     * A String, not a number, so it is shown as sent.
     */
    @SerializedName("match_count")
    var matchCount: String? = null
    @SerializedName("about_us")
    var aboutUs: String? = null
    @SerializedName("facebook_link")
    var facebookLink: String? = null
    @SerializedName("youtube_link")
    var youtubeLink: String? = null
    /**
     * This and the three ints below start at 0, so an absent value cannot be told apart from a
     * zero that was sent.
     */
    @SerializedName("rating")
    var rating: Float = 0f
    @SerializedName("total_rating")
    var totalRating: Int = 0
    @SerializedName("is_active")
    var isActive: Int = 0
    @SerializedName("is_publish")
    var isPublish: Int = 0
}
