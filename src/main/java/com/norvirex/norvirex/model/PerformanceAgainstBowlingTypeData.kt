package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** How batters fared against one type of bowling (or spin against pace): wickets, average, strike rate. */
class PerformanceAgainstBowlingTypeData {
    @SerializedName("bowling_type")
    var bowlingType: String? = null

    @SerializedName("dismiss_type")
    var dismissType: String? = null

    @SerializedName("wicket")
    var wicket: String? = null

    @SerializedName("average")
    var average: String? = null

    @SerializedName("strike_rate")
    var strikeRate: String? = null

    @SerializedName("pace")
    var pace: String? = null

    @SerializedName("spin")
    var spin: String? = null
}
