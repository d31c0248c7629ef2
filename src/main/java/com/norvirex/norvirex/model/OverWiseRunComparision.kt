/*
 * Carries graph data, statement lines, match info and graph settings for a run comparison by over,
 * as read by Gson and passed around as a Parcelable. The parcel order is matchInfo, graphConfig,
 * graphData, statement, which differs from declaration order and must match between writer and
 * reader.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverWiseRunComparision() : Parcelable {

    @Expose
    @SerializedName("graph_data")
    var graphData: List<MatchGraphData> = arrayListOf()

    @Expose
    @SerializedName("statement")
    var statement: List<String> = arrayListOf()

    @Expose
    @SerializedName("match_info")
    var matchInfo: MatchInfo? = null

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the concrete class name, so readParcelable can rebuild it, and a
        // null value reads back as null.
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeTypedList(graphData)
        parcel.writeStringList(statement)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        // createTypedArrayList returns null only when a null list was written; the non-null
        // assertion throws in that case.
        graphData = parcel.createTypedArrayList(MatchGraphData.CREATOR)!!
        statement = parcel.createStringArrayList()!!
    }

    companion object CREATOR : Parcelable.Creator<OverWiseRunComparision> {
        override fun createFromParcel(parcel: Parcel): OverWiseRunComparision {
            return OverWiseRunComparision(parcel)
        }

        override fun newArray(size: Int): Array<OverWiseRunComparision?> {
            return arrayOfNulls(size)
        }
    }
}
