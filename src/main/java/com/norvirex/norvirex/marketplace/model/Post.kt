package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One of a seller's posts in the seller profile and post lists ("id": the saved-post entry).
 */
@Parcelize
class Post(
    @SerializedName("market_place_id") var marketPlaceId: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("media") var media: String? = null,
    @SerializedName("ago") var ago: String? = null,
    @SerializedName("is_active") var isActive: Int? = null,
    @SerializedName("is_draft") var isDraft: Int? = null,
    @SerializedName("is_available") var isAvailable: Int? = null,
    @SerializedName("id") var id: Int? = null
) : Parcelable
