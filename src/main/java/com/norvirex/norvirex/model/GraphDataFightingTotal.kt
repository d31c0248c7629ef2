/*
 * Holds three FightingTotalTeamGround values, one for the ground and one for each team, filled by
 * Gson from JSON and carried through a Parcel. All three have the same type, so only the order of
 * writes and reads keeps them apart.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataFightingTotal() : Parcelable {
    @SerializedName("ground")
    @Expose
    var ground: FightingTotalTeamGround? = null

    @SerializedName("team_a")
    @Expose
    var teamA: FightingTotalTeamGround? = null

    @SerializedName("team_b")
    @Expose
    var teamB: FightingTotalTeamGround? = null

    /**
     * Reads in write order: ground, team A, team B. Swapping two lines would silently swap their
     * values, because each read accepts any FightingTotalTeamGround.
     */
    constructor(parcel: Parcel) : this() {
        ground = parcel.readParcelable(FightingTotalTeamGround::class.java.classLoader)
        teamA = parcel.readParcelable(FightingTotalTeamGround::class.java.classLoader)
        teamB = parcel.readParcelable(FightingTotalTeamGround::class.java.classLoader)
    }

    /**
     * writeParcelable writes the class name before each object, or a null marker, so a null field
     * comes back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ground, flags)
        parcel.writeParcelable(teamA, flags)
        parcel.writeParcelable(teamB, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GraphDataFightingTotal> {
        override fun createFromParcel(parcel: Parcel): GraphDataFightingTotal {
            return GraphDataFightingTotal(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataFightingTotal?> {
            return arrayOfNulls(size)
        }
    }
}
