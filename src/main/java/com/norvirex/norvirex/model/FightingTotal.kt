/*
 * Groups four nested objects (match info, graph configuration, graph data and filter settings)
 * into one value filled by Gson from the listed keys. All four children are themselves Parcelable.
 * This class writes and reads them in one fixed order, so its parcel format is just the four child
 * formats placed one after another.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FightingTotal() : Parcelable {

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: GraphDataFightingTotal? = null

    @SerializedName("filter_data")
    @Expose
    var filterData: FightingTotalFilters? = null

    /**
     * Reads the children in the order writeToParcel wrote them. Each class loader lets
     * readParcelable resolve the class name stored before that child's data, and a child written
     * as null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        graphData = parcel.readParcelable(GraphDataFightingTotal::class.java.classLoader)
        filterData = parcel.readParcelable(FightingTotalFilters::class.java.classLoader)
    }

    /**
     * writeParcelable stores the child's class name followed by the child's own writeToParcel
     * output, or a null marker when the property is null, and passes flags down to each child.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeParcelable(graphData, flags)
        parcel.writeParcelable(filterData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FightingTotal> {
        override fun createFromParcel(parcel: Parcel): FightingTotal {
            return FightingTotal(parcel)
        }

        override fun newArray(size: Int): Array<FightingTotal?> {
            return arrayOfNulls(size)
        }
    }

}
