/*
 * Gson fills a graph configuration and match info from JSON; the class does not implement
 * Parcelable.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutcomOfAllMatches {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("match_info")
    @Expose
    var matchInfo:MatchInfo ?=null
}
