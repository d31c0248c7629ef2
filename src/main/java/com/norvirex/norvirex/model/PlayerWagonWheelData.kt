package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A player's wagon wheel: his shots, the areas they went to, the legend and statistics rows and
 * the inning filters, with the card's title and share text.
 */
@Parcelize
class PlayerWagonWheelData(
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("share_text") @Expose var shareText: String? = null,
    @SerializedName("wagon_wheel_area") @Expose var wagonWheelArea: WagonWheelArea? = null,
    @SerializedName("wagon_wheel_data") @Expose var wagonWheelData: List<WagonWheelDataItem>? = null,
    @SerializedName("wagon_wheel_statistics") @Expose var wagonWheelStatistics: List<StatesModel> = ArrayList(),
    @SerializedName("wagon_wheel_player_filter") @Expose var wagonWheelPlayerFilter: List<FilterModel> = ArrayList(),
    @SerializedName("statistics") @Expose var statistics: List<StatesModel>? = null
) : Parcelable
