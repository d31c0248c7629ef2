package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import kotlinx.android.parcel.Parcelize

/**
 * One marketplace post as the server sends it ("market_place_data" of a feed item or of a post's
 * details): what is sold, its photos and cities, the seller and how buyers contact the seller
 * ("contact_type" CALL_ME, WHATSAPP_ME, CHAT, EMAIL_ME or WEBSITE).
 */
@Parcelize
class MarketPlaceData(
    @SerializedName("market_place_id") var marketPlaceId: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("price") var price: String? = null,
    @SerializedName("market_place_media") var marketPlaceMedia: ArrayList<Media>? = null,
    @SerializedName("cities") var cities: ArrayList<City>? = null,
    @SerializedName("seller_id") var sellerId: Int? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("seller_name") var sellerName: String? = null,
    @SerializedName("profile_photo") var profilePhoto: String? = null,
    @SerializedName("contact_type") var contactType: String? = null,
    @SerializedName("action_button_name") var actionButtonName: String? = null,
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("mobile") var mobile: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("website_url") var websiteUrl: String? = null,
    @SerializedName("is_available") var isAvailable: Int? = null,
    @SerializedName("is_active") var isActive: Int? = null,
    @SerializedName("is_publish") var isPublish: Int? = null,
    @SerializedName("is_draft") var isDraft: Int? = null
) : Parcelable
