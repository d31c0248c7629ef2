package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A scorer's row of the scorers' leaderboard: rank, quality score and the detail rows. */
class ScoreLeaderBoardModel {
    @SerializedName("user_id") @Expose var userId: Int = 0
    @SerializedName("score_id") @Expose var scoreId: Int? = null
    @SerializedName("name") @Expose var scoreName: String? = null
    @SerializedName("city_name") @Expose var cityName: String? = null
    @SerializedName("profile_photo") @Expose var profilePhoto: String? = null
    @SerializedName("rank") @Expose var rank: Int = 0
    @SerializedName("score") @Expose var score: String? = null
    @SerializedName("detail") @Expose var detail: List<Detail>? = null

    /** One line of a scorer's detail: its icon, title and value. */
    class Detail {
        @SerializedName("image") @Expose var image: String? = null
        @SerializedName("text") @Expose var text: String? = null
        @SerializedName("value") @Expose var value: String? = null
    }
}
