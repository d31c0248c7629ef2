/*
 * Holds one ball-by-ball boundary chart for a match: graph settings plus chart data. Gson fills it
 * from the JSON keys graph_config and graph_data, and it passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the two fields in the same order,
 * and CREATOR sends unparcelling through that constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BallWiseBoundaryMatchModel() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = GraphConfig()

    @Expose
    @SerializedName("graph_data")
    var graphData: BallWiseBoundaryMatchData? = BallWiseBoundaryMatchData()

    /**
     * Reads must match writeToParcel order: config first, then data. A null written value is
     * read back as null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        graphData = parcel.readValue(BallWiseBoundaryMatchData::class.java.classLoader) as BallWiseBoundaryMatchData?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag before the object, which lets readValue rebuild the right
        // type on the reading side.
        parcel.writeValue(graphConfig)
        parcel.writeValue(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BallWiseBoundaryMatchModel> {
        override fun createFromParcel(parcel: Parcel): BallWiseBoundaryMatchModel {
            return BallWiseBoundaryMatchModel(parcel)
        }

        override fun newArray(size: Int): Array<BallWiseBoundaryMatchModel?> {
            return arrayOfNulls(size)
        }
    }
}
