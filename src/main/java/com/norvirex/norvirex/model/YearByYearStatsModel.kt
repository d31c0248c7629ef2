/*
 * Pairs a graph configuration with a list of year rows, both non-null by default, and parcels the
 * config as a tagged value followed by the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearByYearStatsModel() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = GraphConfig()

    @SerializedName("graph_data")
    @Expose
    var graphData: ArrayList<YearByYearStatsData>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(graphData, YearByYearStatsData::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearByYearStatsModel> {
        override fun createFromParcel(parcel: Parcel): YearByYearStatsModel {
            return YearByYearStatsModel(parcel)
        }

        override fun newArray(size: Int): Array<YearByYearStatsModel?> {
            return arrayOfNulls(size)
        }
    }
}
