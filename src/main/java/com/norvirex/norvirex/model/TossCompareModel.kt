package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' toss records side by side (toss won, matches won batting or fielding first ...). */
class TossCompareModel {
    @SerializedName("team_a")
    var teamA: TossInsights? = null

    @SerializedName("team_b")
    var teamB: TossInsights? = null

    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @SerializedName("statements_team_a")
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    var statementsTeamB: List<TitleValueModel>? = null
}
