/*
 * Wraps a graph configuration and a list of OutBetweenGraph points from JSON, and parcels them in
 * the order config, then list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutBetweenGraphData() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null
    @SerializedName("data")
    @Expose
    var data: List<OutBetweenGraph>?=null

    constructor(parcel: Parcel) : this() {
        // A graphConfig written as null is read back as null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        @Suppress("UNCHECKED_CAST")
        data = parcel.readArrayList(OutBetweenGraph::class.java.classLoader) as List<OutBetweenGraph>?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutBetweenGraphData> = object : Parcelable.Creator<OutBetweenGraphData> {
            override fun createFromParcel(parcel: Parcel): OutBetweenGraphData {
                return OutBetweenGraphData(parcel)
            }

            override fun newArray(size: Int): Array<OutBetweenGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
