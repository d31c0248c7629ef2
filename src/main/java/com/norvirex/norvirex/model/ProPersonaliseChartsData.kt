package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The sample chart of a personalised Pro pitch: whichever of these the pitch shows (dismissals,
 * out-between runs, extras, wicket types, runs by overs, win ratio, toss, average score), and the
 * statements written over it.
 */
class ProPersonaliseChartsData {
    @SerializedName("statements")
    var statements: List<TitleValueModel>? = null

    @SerializedName("out_between_graph_data")
    var outBetweenGraphData: List<OutBetweenGraph>? = null

    @SerializedName("out_type_graph_data")
    var outTypeGraphData: List<OutTypeGraph>? = null

    @SerializedName("extras_graph_data")
    var extrasGraphData: ExtrasGraphData? = null

    @SerializedName("player_type_of_wicket_graph_data")
    var playerTypeOfWicketGraphData: PlayerTypeOfWicketGraph? = null

    @SerializedName("team_runs_given_graph")
    var teamRunsGivenGraph: List<TeamRunsGivenGraph>? = null

    @SerializedName("win_ratio_insights")
    var winRatioInsights: MatchInfo? = null

    @SerializedName("toss_insights")
    var tossInsights: TossInsights? = null

    @SerializedName("avg_score_data")
    var avgScoreData: ScoreOnGroundData? = null

    /** The live-match pitch's lines about the batsmen and the bowlers, and a past match's quick insights. */
    @SerializedName("batsmen_insights")
    var batsmenInsights: List<String>? = null

    @SerializedName("bowlers_insights")
    var bowlersInsights: List<String>? = null

    @SerializedName("quick_insights")
    var quickInsights: List<String>? = null
}
