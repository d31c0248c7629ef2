package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** Extras bowled by the two compared players (all, LHB, RHB each), with the card's texts. */
@Parcelize
class ExtrasCompareGraphData(
    @SerializedName("player_a")
    @Expose
    var playerA: ExtrasGraphData? = null,

    @SerializedName("player_b")
    @Expose
    var playerB: ExtrasGraphData? = null,

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null
) : Parcelable
