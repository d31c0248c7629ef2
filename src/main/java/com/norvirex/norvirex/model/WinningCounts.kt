/*
 * Holds a match-info payload and its graph configuration, which Gson fills from the "data" and
 * "graph_config" keys, and passes them between Android components as a Parcelable; the parcel
 * constructor reads both values back in the order writeToParcel wrote them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WinningCounts() : Parcelable {

    @SerializedName("data")
    @Expose
    var data: MatchInfo? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Runs the empty primary constructor first, then overwrites both fields from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        data = parcel.readValue(MatchInfo::class.java.classLoader) as MatchInfo?
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(data)
        dest.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WinningCounts> {
        override fun createFromParcel(parcel: Parcel): WinningCounts {
            return WinningCounts(parcel)
        }

        override fun newArray(size: Int): Array<WinningCounts?> {
            return arrayOfNulls(size)
        }
    }
}
