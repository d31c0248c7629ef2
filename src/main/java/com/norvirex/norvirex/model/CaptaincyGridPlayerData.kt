package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A cell of the captaincy grid: a bowler against a batsman, coloured by how the duel went. */
class CaptaincyGridPlayerData {
    @SerializedName("bowler_id") @Expose var bowlerId: Int? = null
    @SerializedName("batsman_id") @Expose var batsmanId: Int? = null
    @SerializedName("color") @Expose var color: String? = null
}
