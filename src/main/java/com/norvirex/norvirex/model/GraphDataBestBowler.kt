/*
 * Holds a graph config and a list of TopBowler for each of two teams, as Gson fills them from
 * JSON, and moves them through a Parcel. Reads must follow the write order: config first, then
 * team A, then team B.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataBestBowler() : Parcelable {
    @SerializedName("team_a")
    @Expose
    var teamA: List<TopBowler>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("team_b")
    @Expose
    var teamB: List<TopBowler>? = null

    /**
     * writeParcelable stores the config's class name ahead of its data, or a null marker; the
     * typed lists skip per-item type tags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeTypedList(teamA)
        parcel.writeTypedList(teamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is rebuilt with TopBowler.CREATOR, and a list that was null when written comes
     * back null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        teamA = parcel.createTypedArrayList(TopBowler.CREATOR)
        teamB = parcel.createTypedArrayList(TopBowler.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<GraphDataBestBowler> {
        override fun createFromParcel(parcel: Parcel): GraphDataBestBowler {
            return GraphDataBestBowler(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataBestBowler?> {
            return arrayOfNulls(size)
        }
    }
}
