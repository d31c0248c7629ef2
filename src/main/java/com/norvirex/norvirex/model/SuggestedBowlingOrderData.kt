package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A bowler of the suggested bowling order: his figures and the types of his wickets. */
class SuggestedBowlingOrderData {
    @SerializedName("player_id") @Expose var playerId: Int? = null
    @SerializedName("player_name") @Expose var playerName: String? = null
    @SerializedName("profile_photo") @Expose var profilePhoto: String? = null
    @SerializedName("avg") @Expose var avg: String? = null
    @SerializedName("sr") @Expose var sr: String? = null
    @SerializedName("eco") @Expose var eco: String? = null
    @SerializedName("wk") @Expose var wk: ArrayList<OutTypeGraph>? = null
}
