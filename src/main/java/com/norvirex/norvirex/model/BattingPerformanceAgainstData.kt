/*
 * Gson fills one row per bowling type from snake_case keys, and the 4s and 6s keys map to fours
 * and sixes. Any missing number stays null rather than zero.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A batsman's record against one bowling type. */
class BattingPerformanceAgainstData {
    @SerializedName("bowling_type") @Expose var bowlingType: String? = null
    @SerializedName("runs") @Expose var runs: Int? = null
    @SerializedName("average") @Expose var average: Double? = null
    @SerializedName("strike_rate") @Expose var strikeRate: Double? = null
    @SerializedName("4s") @Expose var fours: Int? = null
    @SerializedName("6s") @Expose var sixes: Int? = null
    @SerializedName("outs") @Expose var outs: Int? = null
}
