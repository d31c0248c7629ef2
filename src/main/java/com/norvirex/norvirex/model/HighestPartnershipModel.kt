/*
 * Carries a partnership graph's config with player lists for two teams, filled by Gson through the
 * serialized names and passed between components as a Parcelable. The Parcel constructor reads
 * graphConfig, teamA and teamB in the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HighestPartnershipModel() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("team_a")
    @Expose
    var teamA: ArrayList<HighlightsPlayerData>? = null

    @SerializedName("team_b")
    @Expose
    var teamB: ArrayList<HighlightsPlayerData>? = null

    constructor(parcel: Parcel) : this() {
        // A graphConfig written as null is restored as null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        teamA = ArrayList()
        parcel.readList(teamA, HighlightsPlayerData::class.java.classLoader)
        teamB = ArrayList()
        parcel.readList(teamB, HighlightsPlayerData::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue records a type tag before the value, which readValue uses to rebuild it.
        dest.writeValue(graphConfig)
        dest.writeList(teamA)
        dest.writeList(teamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighestPartnershipModel> = object : Parcelable.Creator<HighestPartnershipModel> {
            override fun createFromParcel(parcel: Parcel): HighestPartnershipModel {
                return HighestPartnershipModel(parcel)
            }

            override fun newArray(size: Int): Array<HighestPartnershipModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
