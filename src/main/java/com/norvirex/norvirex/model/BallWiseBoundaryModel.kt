/*
 * Carries a boundary chart as graph settings plus a list of title-value entries, mapped from the
 * JSON keys graph_config and graph_data. It moves across Android components as a Parcelable,
 * config first and then the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BallWiseBoundaryModel() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = GraphConfig()

    @Expose
    @SerializedName("graph_data")
    var graphData: ArrayList<TitleValueModel>? = ArrayList<TitleValueModel>()

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(graphData as List<*>, TitleValueModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BallWiseBoundaryModel> {
        override fun createFromParcel(parcel: Parcel): BallWiseBoundaryModel {
            return BallWiseBoundaryModel(parcel)
        }

        override fun newArray(size: Int): Array<BallWiseBoundaryModel?> {
            return arrayOfNulls(size)
        }
    }
}
