package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Dismissals against pace and spin: one row per dismissal type, and the card's texts. */
class PerformanceAgainstBowlingTypeModel {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    var performanceAgainstBowlingTypeData: ArrayList<PerformanceAgainstBowlingTypeData>? = null
}
