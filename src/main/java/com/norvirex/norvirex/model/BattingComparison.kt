/*
 * Gson fills this batting comparison from one response, each field from its JSON key. A card whose
 * key is absent leaves its field null, so each section has to be checked before it is drawn. The
 * nested GamificationSection pairs a list of entries with the card's GraphConfig.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two players' batting side by side: one section per card of the batting comparison. */
class BattingComparison {
    @SerializedName("statistics")
    var statistics: Statistics? = null

    @SerializedName("last_matches")
    var lastMatches: LastMatches? = null

    @SerializedName("playing_position_graph_data")
    var playingPositionGraphData: BattingComparePlayingPositionGraph? = null

    @SerializedName("playing_style_graph_data")
    var playingStyleGraphData: BattingComparePlayingStyleGraph? = null

    @SerializedName("out_type_graph_data")
    var outTypeGraphData: OutTypeGraphData? = null

    @SerializedName("out_between_graph_data")
    var outBetweenGraphData: OutBetweenGraphData? = null

    /**
     * Reuses the OutBetweenGraphData shape of the runs-based card above, filled from its own
     * ball-based key.
     */
    @SerializedName("out_between_balls_graph_data")
    var outBetweenBallsGraphData: OutBetweenGraphData? = null

    @SerializedName("types_of_runs_graph_data")
    var typesOfRunsGraphData: BattingCompareTypesOfRuns? = null

    @SerializedName("badges_data")
    var badgesData: GamificationSection? = null

    /**
     * Awards use the same GamificationSection shape as the badges above.
     */
    @SerializedName("awards_details")
    var awardsDetails: GamificationSection? = null

    @SerializedName("compare_wagon_wheel_data")
    var compareWagonWheelData: CompareWagonWheelData? = null

    /** Badges or awards of the two players, and the card's texts. */
    class GamificationSection {
        @SerializedName("data")
        var data: List<Gamification>? = null

        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
    }
}
