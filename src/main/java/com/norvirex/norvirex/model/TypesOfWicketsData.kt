package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** Dismissal types of all batters and of left- and right-handed batters, with the card's texts. */
@Parcelize
class TypesOfWicketsData(
    @SerializedName("data")
    @Expose
    var data: PlayerTypeOfWicketGraph? = null,

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null
) : Parcelable
