/*
 * Describes one player in a match, as received from JSON through Gson and passed between Android
 * components as a Parcelable. Every field goes through writeValue and back through readValue in
 * one fixed sequence, including the unannotated colorName and resourceId. The parcel constructor
 * and writeToParcel must therefore list fields in the same order. The two convenience constructors
 * fill only a few fields and leave the rest at their declared defaults.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerDataItem() : Parcelable{
    /**
     * Fields up to isPlayingSquad default to 0 or an empty string, so an object from the no-arg
     * constructor, or from JSON that omits these keys, has non-null values here; the later fields
     * default to null.
     */
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = 0
    @SerializedName("player_id")
    @Expose
    var playerId: Int? = 0
    @SerializedName("player_name")
    @Expose
    var playerName: String? = ""
    @SerializedName("player_skill")
    @Expose
    var playerSkill: String? = ""
    @SerializedName("player_role")
    @Expose
    var playerRole: String? = ""
    @SerializedName("playing_role_id")
    @Expose
    var playingRoleId: String? = ""
    @SerializedName("bowling_type")
    @Expose
    var bowlingType: String? = ""
    @SerializedName("bowling_type_id")
    @Expose
    var bowlingTypeId: String? = ""
    @SerializedName("bowling_type_code")
    @Expose
    var bowlingTypeCode: String? = ""
    @SerializedName("batting_hand")
    @Expose
    var battingHand: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("how_to_out")
    @Expose
    var howToOut: String? = ""

    @SerializedName("is_playing_squad")
    @Expose
    var isPlayingSquad: Int ? = 0

    var resourceId: Int? = 0
    var colorName: String? = ""


    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null
    @SerializedName("team_name")
    @Expose
    var teamName: String ?= null
    @SerializedName("is_captain")
    @Expose
    var isCaptain: Int ?= null
    @SerializedName("is_wicketkeeper")
    @Expose
    var isWicketkeeper: Int ?= null
    @SerializedName("is_substitute")
    @Expose
    var isSubstitute: Int ?= null
    @SerializedName("is_player_pro")
    @Expose
    var isPlayerPro: Int ?= null
    @SerializedName("association_tag")
    @Expose
    var associationTag: String ?= null
    @SerializedName("suggestion_type")
    @Expose
    var suggestionType: String ?= null
    @SerializedName("color")
    @Expose
    var color: String ?= null

    constructor(parcel: Parcel) : this() {
        // writeToParcel accepts nulls, and a value written as null is read back as null.
        teamId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        playerSkill = parcel.readValue(String::class.java.classLoader) as String?
        playerRole = parcel.readValue(String::class.java.classLoader) as String?
        playingRoleId = parcel.readValue(String::class.java.classLoader) as String?
        bowlingType = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeId = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeCode = parcel.readValue(String::class.java.classLoader) as String?
        battingHand = parcel.readValue(String::class.java.classLoader) as String?
        colorName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        matchId = parcel.readValue(Int::class.java.classLoader) as? Int
        // Reads with as? turn a value of an unexpected type into null, whereas the plain as casts
        // would throw ClassCastException; while the read order matches the write order, both give
        // the same result.
        teamName = parcel.readValue(String::class.java.classLoader) as? String
        isCaptain = parcel.readValue(Int::class.java.classLoader) as? Int
        isWicketkeeper = parcel.readValue(Int::class.java.classLoader) as? Int
        isSubstitute = parcel.readValue(Int::class.java.classLoader) as? Int
        isPlayingSquad = parcel.readValue(Int::class.java.classLoader) as? Int
        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as? Int
        associationTag = parcel.readValue(String::class.java.classLoader) as? String
        suggestionType = parcel.readValue(String::class.java.classLoader) as? String
        color = parcel.readValue(String::class.java.classLoader) as? String
        // howToOut and resourceId come last, matching the last two writes; a new field must be
        // inserted at the same position here and in writeToParcel.
        howToOut = parcel.readValue(String::class.java.classLoader) as String?
        resourceId = parcel.readValue(Int::class.java.classLoader) as Int?

    }

    /**
     * writeValue stores a type tag before each value, which is what lets readValue return null or
     * a boxed Int without a separate presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(teamId)
        dest.writeValue(playerId)
        dest.writeValue(playerName)
        dest.writeValue(playerSkill)
        dest.writeValue(playerRole)
        dest.writeValue(playingRoleId)
        dest.writeValue(bowlingType)
        dest.writeValue(bowlingTypeId)
        dest.writeValue(bowlingTypeCode)
        dest.writeValue(battingHand)
        dest.writeValue(colorName)
        dest.writeValue(profilePhoto)
        dest.writeValue(matchId)
        dest.writeValue(teamName)
        dest.writeValue(isCaptain)
        dest.writeValue(isWicketkeeper)
        dest.writeValue(isSubstitute)
        dest.writeValue(isPlayingSquad)
        dest.writeValue(isPlayerPro)
        dest.writeValue(associationTag)
        dest.writeValue(suggestionType)
        dest.writeValue(color)
        dest.writeValue(howToOut)
        dest.writeValue(resourceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fills only the identifiers and name; every other field keeps its declared default, for
     * example playerSkill is "" and matchId is null.
     */
    constructor(teamId: Int?, playerId: Int?, playerName: String?) : this() {
        this.teamId = teamId
        this.playerId = playerId
        this.playerName = playerName
    }

    /**
     * Builds a name-and-color item; teamId and playerId stay at 0, and the JSON-only fields keep
     * their defaults.
     */
    constructor(playerName: String?, colorName: String?) : this() {
        this.playerName = playerName
        this.colorName = colorName
    }

    /**
     * createFromParcel delegates to the parcel constructor; newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<PlayerDataItem> {
        override fun createFromParcel(parcel: Parcel): PlayerDataItem {
            return PlayerDataItem(parcel)
        }

        override fun newArray(size: Int): Array<PlayerDataItem?> {
            return arrayOfNulls(size)
        }
    }

}
