package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A seller's plan: what it allows (posts, photos, categories, locations) and its price.
 */
@Parcelize
class MarketPlacePlan(
    @SerializedName("plan_id") var planId: Int? = null,
    @SerializedName("plan_header") var planHeader: String? = null,
    @SerializedName("plan_name") var planName: String? = null,
    @SerializedName("plan_type") var planType: String? = null,
    @SerializedName("plan_price") var planPrice: String? = null,
    @SerializedName("plan_note") var planNote: String? = null,
    @SerializedName("save_text") var saveText: String? = null,
    @SerializedName("post_count") var postCount: String? = null,
    @SerializedName("photos_count") var photosCount: String? = null,
    @SerializedName("categories_count") var categoriesCount: String? = null,
    @SerializedName("locations_count") var locationsCount: String? = null
) : Parcelable
