package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** One inning of a fielding insight: its title and the fielders' rows. */
@Parcelize
class DCDataInning(
    @SerializedName("title")
    @Expose
    var title: String? = null,

    @SerializedName("fielding_data")
    @Expose
    var fieldingData: ArrayList<FieldingInsightsData>? = null
) : Parcelable
