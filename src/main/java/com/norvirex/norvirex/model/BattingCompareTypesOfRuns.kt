/*
 * Holds two players' type-of-runs charts and their shared graph config, mapped by Gson from
 * player_a, player_b and graph_config and sent through Parcels. writeToParcel puts the config
 * first, then player A's list, then player B's. The Parcel constructor reads in that same order,
 * whatever order the fields are declared in.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingCompareTypesOfRuns() :
    Parcelable {

    @Expose
    @SerializedName("player_a")
    var playerA: ArrayList<BatsmanTypeOfRunsGraph>? = null

    @Expose
    @SerializedName("player_b")
    var playerB: ArrayList<BatsmanTypeOfRunsGraph>? = null
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = ArrayList()
        parcel.readList(playerA as List<*>, BatsmanTypeOfRunsGraph::class.java.classLoader)
        playerB = ArrayList()
        parcel.readList(playerB as List<*>, BatsmanTypeOfRunsGraph::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(playerA)
        parcel.writeList(playerB)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BattingCompareTypesOfRuns> = object :
            Parcelable.Creator<BattingCompareTypesOfRuns> {
            override fun createFromParcel(parcel: Parcel): BattingCompareTypesOfRuns? {
                return BattingCompareTypesOfRuns(parcel)
            }

            override fun newArray(size: Int): Array<BattingCompareTypesOfRuns?>? {
                return arrayOfNulls(size)
            }
        }
    }

}
