/*
 * Holds the types-of-runs comparison for bowling, filled by Gson through the snake_case keys on
 * each property, and lets it travel between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must walk the fields in the same order, the five single objects
 * first and the two statement lists last, because a Parcel stores no field names. CREATOR is the
 * entry point the platform uses to rebuild an instance from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingCompareTypesOfRuns() : Parcelable {
    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("player_a")
    @Expose
    var playerA: TypesOfRunsGraphData? = null

    @SerializedName("player_b")
    @Expose
    var playerB: TypesOfRunsGraphData? = null

    @SerializedName("team_a")
    @Expose
    var teamA: TypesOfRunsGraphData? = null

    @SerializedName("team_b")
    @Expose
    var teamB: TypesOfRunsGraphData? = null

    /**
     * Reads back exactly what writeToParcel wrote, in the same order; adding a field means adding
     * it at the same spot in both methods, or every later read shifts into the wrong slot. The two
     * statement lists are read into new empty ArrayLists, so a list that was null when written
     * comes back as an empty list, not null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        playerB = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        teamA = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        teamB = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        statementsTeamA = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        statementsTeamB = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag before each value, which is how readValue can return null
        // for a property that was never set.
        parcel.writeValue(graphConfig)
        parcel.writeValue(playerA)
        parcel.writeValue(playerB)
        parcel.writeValue(teamA)
        parcel.writeValue(teamB)
        parcel.writeList(statementsTeamA)
        parcel.writeList(statementsTeamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BowlingCompareTypesOfRuns> = object : Parcelable.Creator<BowlingCompareTypesOfRuns> {
            override fun createFromParcel(parcel: Parcel): BowlingCompareTypesOfRuns {
                return BowlingCompareTypesOfRuns(parcel)
            }

            override fun newArray(size: Int): Array<BowlingCompareTypesOfRuns?> {
                return arrayOfNulls(size)
            }
        }
    }
}
