package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A tournament's (or a ground's) insights: each section holds its data and the texts of its card
 * (graph_config). A section the server leaves out stays null and its card is hidden.
 */
class TournamentInsights {
    @SerializedName("score_on_ground")
    var scoreOnGround: ScoreOnGround? = null

    @SerializedName("total_boundaries")
    var totalBoundaries: Section<TitleValueModel>? = null

    @SerializedName("highlights")
    var highlights: Highlights? = null

    @SerializedName("types_of_wickets")
    var typesOfWickets: TypesOfWickets? = null

    @SerializedName("winning_counts")
    var winningCounts: WinningCounts? = null

    @SerializedName("last_matches")
    var lastMatches: Section<LastMatch>? = null

    @SerializedName("spin_vs_pace")
    var spinVsPace: Section<PerformanceAgainstBowlingTypeData>? = null

    @SerializedName("extras")
    var extras: Section<ExtraGraphModel>? = null

    @SerializedName("statements")
    var bowlingInsightsStatements: BowlingInsightsStatements? = null

    /** A card whose data is a list. */
    class Section<T> {
        @SerializedName("data")
        var data: MutableList<T>? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }

    class ScoreOnGround {
        @SerializedName("data")
        var data: MutableList<ScoreOnGroundData>? = null

        @SerializedName("grids")
        var scoreOnGroundGrids: MutableList<ScoreOnGroundData>? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }

    class Highlights {
        @SerializedName("data")
        var highlightsData: MutableList<HighlightsData>? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }

    /** Dismissals of all batters, and of left- and right-handed batters. */
    class TypesOfWickets {
        @SerializedName("data")
        var data: PlayerTypeOfWicketGraph? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }

    /** Matches won batting first and chasing. */
    class WinningCounts {
        @SerializedName("data")
        var data: MatchInfo? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }
}
