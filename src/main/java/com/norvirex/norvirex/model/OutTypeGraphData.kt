/*
 * Holds a graph configuration with a list of OutTypeGraph rows from JSON, parcelled as config
 * first, then the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypeGraphData() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null
    @SerializedName("data")
    @Expose
    var data: List<OutTypeGraph>? =null

    constructor(parcel: Parcel) : this() {
        // A graphConfig written as null is read back as null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        @Suppress("UNCHECKED_CAST")
        data = parcel.readArrayList(OutTypeGraph::class.java.classLoader) as List<OutTypeGraph>?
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
        val CREATOR: Parcelable.Creator<OutTypeGraphData> = object : Parcelable.Creator<OutTypeGraphData> {
            override fun createFromParcel(parcel: Parcel): OutTypeGraphData {
                return OutTypeGraphData(parcel)
            }

            override fun newArray(size: Int): Array<OutTypeGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
