package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A player suggested for a batting position, with his average, strike rate and status in the
 * match. A placeholder row has player id -1 and the message as its name.
 */
class SuggestedPlayerData(
    @SerializedName("player_id") @Expose var playerId: Int? = null,
    @SerializedName("player_name") @Expose var playerName: String? = null
) {
    @SerializedName("profile_photo") @Expose var profilePhoto: String? = null
    @SerializedName("average") @Expose var average: String? = null
    @SerializedName("sr") @Expose var sr: String? = null
    @SerializedName("status") @Expose var status: String? = null
}
