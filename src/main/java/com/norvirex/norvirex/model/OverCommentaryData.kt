/*
 * Gson model for one over's commentary, runs, balls and the bowlers and batsmen involved. It is
 * not Parcelable.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverCommentaryData {

    @Expose
    @SerializedName("commentary")
    var commentary: String? = ""

    @Expose
    @SerializedName("over")
    var over: String? = ""

    @Expose
    @SerializedName("runs")
    var runs: Int? = 0

    @Expose
    @SerializedName("balls")
    var balls: ArrayList<OverBall>? = arrayListOf()

    @Expose
    @SerializedName("bowler_data")
    var bowlers: List<PlayerDetail>? = arrayListOf()

    @Expose
    @SerializedName("batsman_data")
    var batsmen: List<PlayerDetail>? = arrayListOf()

    /**
     * teamId and innings have no Gson annotations, so they do not map to named JSON keys.
     */
    var teamId: Int? = 0
    var innings: Int? = 0

}
