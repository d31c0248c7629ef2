/*
 * Holds the display settings for 25 insight graphs, each one a nullable GraphConfig that Gson
 * fills from the JSON key named in its SerializedName. Because @Expose is on every field, all of
 * them still map when Gson is set to skip fields without that annotation. The class can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, and CREATOR calls that constructor to rebuild the object. Any new
 * field must be added to both methods at the same position.
 */
package com.norvirex.norvirex.insights

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.model.GraphConfig
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor leaves every field null. Any graph whose key is missing from the
 * JSON stays null after parsing.
 */
class InsightsGraphConfigKt() : Parcelable {

    @Expose
    @SerializedName("statistics")
    var statistics: GraphConfig? = null

    @Expose
    @SerializedName("last_matches")
    var lastMatches: GraphConfig? = null

    @Expose
    @SerializedName("current_form")
    var currentForm: GraphConfig? = null

    @Expose
    @SerializedName("playing_style")
    var playingStyle: GraphConfig? = null


    @Expose
    @SerializedName("toss_insights")
    var tossInsights: GraphConfig? = null

    @Expose
    @SerializedName("overall_insights")
    var overallInsights: GraphConfig? = null

    /**
     * The JSON key "top_batsmans" must match the server's spelling exactly, or this field stays
     * null.
     */
    @Expose
    @SerializedName("top_batsmans")
    var topBatsmans: GraphConfig? = null

    @Expose
    @SerializedName("top_bowlers")
    var topBowlers: GraphConfig? = null

    @Expose
    @SerializedName("players")
    var players: GraphConfig? = null

    @Expose
    @SerializedName("player_of_the_match")
    var playerOfTheMatch: GraphConfig? = null

    @Expose
    @SerializedName("team_runs_scored_graph")
    var teamRunsScoredGraph: GraphConfig? = null

    @Expose
    @SerializedName("team_runs_given_graph")
    var teamRunsGivenGraph: GraphConfig? = null

    /**
     * This field and the next form a pair: "types_of_runs_given_graph_data" and
     * "types_of_runs_scored_graph_data" map to separate fields.
     */
    @Expose
    @SerializedName("types_of_runs_given_graph_data")
    var typesOfRunsGivenGraphData: GraphConfig? = null


    @Expose
    @SerializedName("types_of_runs_scored_graph_data")
    var typesOfRunsScoredGraphData: GraphConfig? = null

    @Expose
    @SerializedName("wickets_in_innings")
    var wicketsInInnings: GraphConfig? = null

    @Expose
    @SerializedName("batting_position_wickets_wise")
    var battingPositionWicketsWise: GraphConfig? = null

    @Expose
    @SerializedName("out_type")
    var outType: GraphConfig? = null

    @Expose
    @SerializedName("out_between_balls")
    var outBetweenBalls: GraphConfig? = null

    @Expose
    @SerializedName("out_between_runs")
    var outBetweenRuns: GraphConfig? = null


    @Expose
    @SerializedName("batting_position")
    var battingPosition: GraphConfig? = null

    @Expose
    @SerializedName("types_of_runs")
    var typesOfRuns: GraphConfig? = null


    @Expose
    @SerializedName("wagon_wheel_graph_data")
    var wagonWheelGraphData: GraphConfig? = null


    @Expose
    @SerializedName("bowling_position")
    var bowlingPosition: GraphConfig? = null


    @Expose
    @SerializedName("types_of_wicket")
    var typesOfWicket: GraphConfig? = null

    @Expose
    @SerializedName("extras")
    var extras: GraphConfig? = null


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. If two reads were
     * swapped, for example, the value written for lastMatches would land in statistics.
     * GraphConfig's class loader is passed so readValue can rebuild that type. A null that was
     * written comes back as null, which the nullable cast accepts.
     */
    constructor(parcel: Parcel) : this() {
        statistics = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        lastMatches = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        currentForm = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playingStyle = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        tossInsights = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        overallInsights = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        topBatsmans = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        topBowlers = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        players = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerOfTheMatch = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        teamRunsScoredGraph = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        teamRunsGivenGraph = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        typesOfRunsGivenGraphData = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        typesOfRunsScoredGraphData = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        wicketsInInnings = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        battingPositionWicketsWise = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        outType = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        outBetweenBalls = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        outBetweenRuns = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        battingPosition = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        typesOfRuns = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        wagonWheelGraphData = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        bowlingPosition = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        typesOfWicket = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        extras = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    /**
     * writeValue stores a type tag before each value, so a null field is recorded without a
     * separate flag. GraphConfig must be a type that Parcel.writeValue accepts, such as Parcelable
     * or Serializable; otherwise writing throws at runtime.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(statistics)
        dest.writeValue(lastMatches)
        dest.writeValue(currentForm)
        dest.writeValue(playingStyle)
        dest.writeValue(tossInsights)
        dest.writeValue(overallInsights)
        dest.writeValue(topBatsmans)
        dest.writeValue(topBowlers)
        dest.writeValue(players)
        dest.writeValue(playerOfTheMatch)
        dest.writeValue(teamRunsScoredGraph)
        dest.writeValue(teamRunsGivenGraph)
        dest.writeValue(typesOfRunsGivenGraphData)
        dest.writeValue(typesOfRunsScoredGraphData)
        dest.writeValue(wicketsInInnings)
        dest.writeValue(battingPositionWicketsWise)
        dest.writeValue(outType)
        dest.writeValue(outBetweenBalls)
        dest.writeValue(outBetweenRuns)
        dest.writeValue(battingPosition)
        dest.writeValue(typesOfRuns)
        dest.writeValue(wagonWheelGraphData)
        dest.writeValue(bowlingPosition)
        dest.writeValue(typesOfWicket)
        dest.writeValue(extras)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InsightsGraphConfigKt> {
        override fun createFromParcel(parcel: Parcel): InsightsGraphConfigKt {
            return InsightsGraphConfigKt(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null. The caller fills the slots.
         */
        override fun newArray(size: Int): Array<InsightsGraphConfigKt?> {
            return arrayOfNulls(size)
        }
    }
}
