/*
 * Gson fills one list per batting position, keyed first to eleventh.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A team's suggested (or actual) players for each of the eleven batting positions. */
class TeamSuggestedBattingOrder {
    /**
     * Each position is a list, so it may hold several suggested players or none, and a key the
     * server leaves out stays null, which differs from an empty array.
     */
    @SerializedName("first") @Expose var first: List<SuggestedPlayerData>? = null
    @SerializedName("second") @Expose var second: List<SuggestedPlayerData>? = null
    @SerializedName("third") @Expose var third: List<SuggestedPlayerData>? = null
    @SerializedName("fourth") @Expose var fourth: List<SuggestedPlayerData>? = null
    @SerializedName("fifth") @Expose var fifth: List<SuggestedPlayerData>? = null
    @SerializedName("sixth") @Expose var sixth: List<SuggestedPlayerData>? = null
    @SerializedName("seventh") @Expose var seventh: List<SuggestedPlayerData>? = null
    @SerializedName("eighth") @Expose var eighth: List<SuggestedPlayerData>? = null
    @SerializedName("ninth") @Expose var ninth: List<SuggestedPlayerData>? = null
    @SerializedName("tenth") @Expose var tenth: List<SuggestedPlayerData>? = null
    /**
     * This is the last of the eleven positions; Gson ignores any other key.
     */
    @SerializedName("eleventh") @Expose var eleventh: List<SuggestedPlayerData>? = null
}
