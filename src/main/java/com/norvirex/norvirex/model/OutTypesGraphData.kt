/*
 * Pairs a graph configuration with a single PlayerTypeOfWicketGraph rather than a list, parcelling
 * both with writeValue in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypesGraphData() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null
    @SerializedName("data")
    @Expose
    var data: PlayerTypeOfWicketGraph? = null

    constructor(parcel: Parcel) : this() {
        // A value written as null is read back as null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data = parcel.readValue(PlayerTypeOfWicketGraph::class.java.classLoader) as PlayerTypeOfWicketGraph?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutTypesGraphData> = object : Parcelable.Creator<OutTypesGraphData> {
            override fun createFromParcel(parcel: Parcel): OutTypesGraphData {
                return OutTypesGraphData(parcel)
            }

            override fun newArray(size: Int): Array<OutTypesGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
