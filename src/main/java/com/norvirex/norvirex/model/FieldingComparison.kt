/*
 * Gson fills the fielding comparison from its JSON keys. matches nests the per-player counts under
 * data, and badges reuse BattingComparison's GamificationSection shape.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two players' fielding side by side: matches played, badges and dismissals they took part in. */
class FieldingComparison {
    @SerializedName("matches")
    var matches: Matches? = null

    @SerializedName("badges_data")
    var badgesData: BattingComparison.GamificationSection? = null

    @SerializedName("out_type_graph_data")
    var outTypeGraphData: OutTypeGraphData? = null

    class Matches {
        @SerializedName("data")
        var data: Counts? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }

    class Counts {
        /**
         * Null, not zero, when a player's count key is missing.
         */
        @SerializedName("player_a_count")
        var playerACount: Int? = null

        @SerializedName("player_b_count")
        var playerBCount: Int? = null
    }
}
