package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** A player's card in a live match: who he is, his match figures and statements about his form. */
@Parcelize
class PlayerStatsData(
    @SerializedName("header_text") @Expose var headerText: String? = null,
    @SerializedName("player_info") @Expose var playerInfo: PlayerDataItem? = null,
    @SerializedName("player_stat") @Expose var playerStat: ArrayList<StatesModel>? = null,
    @SerializedName("statements") @Expose var statements: ArrayList<String> = ArrayList(),
    @SerializedName("footer_text") @Expose var footerText: String? = null,
    @SerializedName("footer_text_1") @Expose var footerText1: String? = null,
    @SerializedName("button_text") @Expose var buttonText: String? = null,
    @SerializedName("match_count") @Expose var matchCount: Int = 0
) : Parcelable
