/*
 * Groups recent-match data for two players and two teams, a chart configuration and two statement
 * lists, as Gson parses them from a response, and carries them across Android components as a
 * Parcelable. The parcel holds graphConfig first, then seven lists, then the two innings counts,
 * and the Parcel constructor reads that exact sequence. The JSON and declaration order play no
 * part in it, so any new field must be written and read at matching positions.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastMatches():Parcelable {
    @SerializedName("player_a")
    @Expose
    var playerA: List<LastMatch>? = null

    @SerializedName("player_b")
    @Expose
    var playerB: List<LastMatch>? = null

    /**
     * The innings counts are Strings, not numbers, so they are parceled exactly as received,
     * without conversion.
     */
    @SerializedName("player_a_innings_count")
    @Expose
    var playerAInningsCount: String? = null

    @SerializedName("player_b_innings_count")
    @Expose
    var playerBInningsCount: String? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = null

    @SerializedName("data")
    @Expose
    var data: List<LastMatch>? = null

    @SerializedName("team_a")
    @Expose
    var teamA: List<TeamLastMatches>? = null

    @SerializedName("team_b")
    @Expose
    var teamB: List<TeamLastMatches>? = null

    constructor(parcel: Parcel) : this() {
        // graphConfig is written first with writeValue, so it must be read first. readValue needs
        // a class loader that can see GraphConfig to rebuild it, and the nullable cast accepts a
        // written null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = ArrayList<LastMatch>().apply { parcel.readList(this, LastMatch::class.java.classLoader) }
        playerB = ArrayList<LastMatch>().apply { parcel.readList(this, LastMatch::class.java.classLoader) }
        data = ArrayList<LastMatch>().apply { parcel.readList(this, LastMatch::class.java.classLoader) }
        teamA = ArrayList<TeamLastMatches>().apply { parcel.readList(this, TeamLastMatches::class.java.classLoader) }
        teamB = ArrayList<TeamLastMatches>().apply { parcel.readList(this, TeamLastMatches::class.java.classLoader) }
        statementsTeamA = ArrayList<TitleValueModel>().apply { parcel.readList(this, TitleValueModel::class.java.classLoader) }
        statementsTeamB = ArrayList<TitleValueModel>().apply { parcel.readList(this, TitleValueModel::class.java.classLoader) }
        // The innings counts are the last two values in the parcel, read as nullable String casts.
        playerAInningsCount = parcel.readValue(String::class.java.classLoader) as String?
        playerBInningsCount = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * This sequence defines the parcel format and differs from the field declaration order, so
     * change it only together with the constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(playerA)
        dest.writeList(playerB)
        dest.writeList(data)
        dest.writeList(teamA)
        dest.writeList(teamB)
        dest.writeList(statementsTeamA)
        dest.writeList(statementsTeamB)
        dest.writeValue(playerAInningsCount)
        dest.writeValue(playerBInningsCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static field the framework uses to rebuild
     * LastMatches.
     */
    companion object CREATOR : Parcelable.Creator<LastMatches> {
        override fun createFromParcel(parcel: Parcel): LastMatches {
            return LastMatches(parcel)
        }

        override fun newArray(size: Int): Array<LastMatches?> {
            return arrayOfNulls(size)
        }
    }
}
