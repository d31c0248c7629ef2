package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A live match's top three players of each team for one insight (attacking batsmen, wicket-taking
 * bowlers): the graph's texts, the two teams and each team's players.
 */
class TopThreeBatsman {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @SerializedName("match_info")
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_data")
    var graphDataBestBatsman: GraphDataBestBatsman? = null
}
