/*
 * Pairs a list of WicketMatchInfoGraph points with a GraphConfig for one graph, read by Gson from
 * the data and graph_config keys. Parcelling writes the config first and then the list, and the
 * parcel constructor reads them back in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WicketMatchInfoGraphGraphData(): Parcelable {


    @SerializedName("data")
    @Expose
    var data: List<WicketMatchInfoGraph>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        // writeValue can store graphConfig only if GraphConfig is a type that Parcel supports,
        // such as Parcelable.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data = parcel.readArrayList(WicketMatchInfoGraph::class.java.classLoader) as MutableList<WicketMatchInfoGraph>?

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WicketMatchInfoGraphGraphData> = object : Parcelable.Creator<WicketMatchInfoGraphGraphData> {
            override fun createFromParcel(parcel: Parcel): WicketMatchInfoGraphGraphData {
                return WicketMatchInfoGraphGraphData(parcel)
            }

            override fun newArray(size: Int): Array<WicketMatchInfoGraphGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
