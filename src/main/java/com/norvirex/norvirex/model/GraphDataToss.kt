/*
 * Holds one TeamToss for each of two teams, set by Gson from JSON and passed through a Parcel in a
 * fixed order, team A then team B.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataToss() : Parcelable {

    @SerializedName("team_a")
    @Expose
    var teamA: TeamToss? = null

    @SerializedName("team_b")
    @Expose
    var teamB: TeamToss? = null

    /**
     * Each writeParcelable records the class name, or a null marker for a missing team, ahead of
     * the object's own data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(teamA, flags)
        parcel.writeParcelable(teamB, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Team A must be read first because it was written first; both reads use the same type, so a
     * swapped order would go unnoticed.
     */
    constructor(parcel: Parcel) : this() {
        teamA = parcel.readParcelable(TeamToss::class.java.classLoader)
        teamB = parcel.readParcelable(TeamToss::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<GraphDataToss> {
        override fun createFromParcel(parcel: Parcel): GraphDataToss {
            return GraphDataToss(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataToss?> {
            return arrayOfNulls(size)
        }
    }
}
