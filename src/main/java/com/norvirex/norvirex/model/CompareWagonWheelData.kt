package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** Each compared player's shots for the wagon wheel. */
@Parcelize
class CompareWagonWheelData(
    @SerializedName("player_a") @Expose var playerA: ArrayList<WagonWheelDataItem>? = null,
    @SerializedName("player_b") @Expose var playerB: ArrayList<WagonWheelDataItem>? = null
) : Parcelable
