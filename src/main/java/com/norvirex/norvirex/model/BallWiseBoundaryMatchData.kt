package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/** Performance against each bowling type of the two compared players. */
@Parcelize
class BallWiseBoundaryMatchData(
    @SerializedName("player_a_data")
    @Expose
    var playerAData: @RawValue ArrayList<PerformanceAgainstBowlingTypeData>? = null,

    @SerializedName("player_b_data")
    @Expose
    var playerBData: @RawValue ArrayList<PerformanceAgainstBowlingTypeData>? = null
) : Parcelable
