package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' average runs (and wickets) per slot of overs, and the card's texts. */
class AverageRunsModel {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    var graphData: List<TeamRunsGivenGraph>? = null
}
