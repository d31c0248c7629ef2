package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A post's details as the edit screens get them: the post and its tags.
 */
@Parcelize
class MarketPlaceDetailsData(
    @SerializedName("market_place_data") var marketPlaceData: MarketPlaceData? = null,
    @SerializedName("tags") var tags: ArrayList<String>? = null
) : Parcelable
