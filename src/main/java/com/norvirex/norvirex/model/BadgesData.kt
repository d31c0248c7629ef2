package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** The badges card of a comparison: each player's badges and the card's texts. */
@Parcelize
class BadgesData(
    @SerializedName("data")
    @Expose
    var data: List<Gamification>? = null,

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null
) : Parcelable
