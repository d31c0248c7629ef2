/*
 * Holds a graph config and a list of TopBatsman for each of two teams, as Gson maps them from
 * JSON, and carries them through a Parcel. writeToParcel and the Parcel constructor share one
 * order: config, team A, team B.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataBestBatsman() : Parcelable {
    @SerializedName("team_a")
    @Expose
    var teamA: List<TopBatsman>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("team_b")
    @Expose
    var teamB: List<TopBatsman>? = null

    /**
     * writeTypedList writes each element through its own writeToParcel with no type tag, so the
     * reader must supply TopBatsman.CREATOR; a null list is written as a length of -1.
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
     * createTypedArrayList returns null for a list written as -1, so null team lists come back as
     * null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        teamA = parcel.createTypedArrayList(TopBatsman.CREATOR)
        teamB = parcel.createTypedArrayList(TopBatsman.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<GraphDataBestBatsman> {
        override fun createFromParcel(parcel: Parcel): GraphDataBestBatsman {
            return GraphDataBestBatsman(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataBestBatsman?> {
            return arrayOfNulls(size)
        }
    }
}
