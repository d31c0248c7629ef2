package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The upcoming match a suggested order is for: its ball type and number of innings. */
class UpcomingMatchDetail {
    @SerializedName("ball_type") @Expose var ballType: String? = null
    @SerializedName("match_inning") @Expose var matchInning: Int = 0
}
