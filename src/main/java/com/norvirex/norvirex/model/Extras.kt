package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' extras (wides, no balls, byes ...), each with its statements, and the card's texts. */
class Extras {
    @SerializedName("team_a")
    var teamA: List<ExtraGraphModel>? = null

    @SerializedName("team_b")
    var teamB: List<ExtraGraphModel>? = null

    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @SerializedName("statements_team_a")
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    var statementsTeamB: List<TitleValueModel>? = null
}
