package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A scorer of a tournament. */
class ScorerModelKt {
    @SerializedName("user_id") @Expose var userId: String = ""
    @SerializedName("name") @Expose var name: String? = null
    @SerializedName("profile_photo") @Expose var profilePhoto: String = ""
    @SerializedName("is_player_pro") @Expose var isPlayerPro: Int = 0
    /** Marked on the scorer-picking screens; not sent by the server. */
    var isSelected: Boolean = false
}
