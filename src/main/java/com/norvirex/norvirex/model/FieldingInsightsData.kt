/*
 * Holds a flat set of player, bowler and batsman ids and names together with over, score and
 * statement text, filled by Gson from the JSON keys named in @SerializedName. It also travels
 * between Android components as a Parcelable. Properties start at defaults: -1 for ids, 0 for
 * isPro and empty strings otherwise. When Gson builds the object through the no-argument
 * constructor, a key missing from the JSON keeps that default. writeToParcel and the Parcel
 * constructor walk the same 29 properties in the same order, and CREATOR calls the Parcel
 * constructor when Android rebuilds an instance.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FieldingInsightsData() : Parcelable {
    /**
     * Each Int id here defaults to -1 rather than null, so a reader sees -1 when the JSON lacked
     * the key, while an explicit JSON null still stores null.
     */
    @SerializedName("player_id")
    @Expose
    var playerId: Int? = -1

    @SerializedName("player_name")
    @Expose
    var playerName: String? = ""

    @SerializedName("inning_title")
    @Expose
    var inningTitle: String? = ""

    /**
     * Stored as an Int with default 0, so a JSON boolean for this key would fail Gson's number
     * parsing rather than map to true or false.
     */
    @SerializedName("is_pro")
    @Expose
    var isPro: Int? = 0

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("dropped_by")
    @Expose
    var droppedBy: String? = ""

    @SerializedName("caught_by")
    @Expose
    var caughtBy: String? = ""

    @SerializedName("lost_by")
    @Expose
    var lostBy: String? = ""

    @SerializedName("runs_saved_by")
    @Expose
    var runsSavedBy: String? = ""

    @SerializedName("region")
    @Expose
    var region: String? = ""

    @SerializedName("bowler_player_id")
    @Expose
    var bowlerPlayerId: Int? = -1

    @SerializedName("bowler_name")
    @Expose
    var bowlerName: String? = ""

    @SerializedName("dropped_at_text")
    @Expose
    var droppedAtText: String? = ""

    /**
     * Overs and scores are kept as strings, and Gson turns a JSON number for these keys into its
     * text form, so no arithmetic happens on them here.
     */
    @SerializedName("dropped_at_overs")
    @Expose
    var droppedAtOvers: String? = ""

    @SerializedName("dropped_at_score")
    @Expose
    var droppedAtScore: String? = ""

    @SerializedName("dropped_at_team_score")
    @Expose
    var droppedAtTeamScore: String? = ""

    @SerializedName("last_at_text")
    @Expose
    var lastAtText: String? = ""

    @SerializedName("last_at_overs")
    @Expose
    var lastAtOvers: String? = ""

    @SerializedName("last_at_score")
    @Expose
    var lastAtScore: String? = ""

    @SerializedName("last_at_team_score")
    @Expose
    var lastAtTeamScore: String? = ""

    @SerializedName("statement")
    @Expose
    var statement: String? = ""

    @SerializedName("lost_at_text")
    @Expose
    var lostAtText: String? = ""

    @SerializedName("lost_at_overs")
    @Expose
    var lostAtOvers: String? = ""

    @SerializedName("runs_lost")
    @Expose
    var runsLost: String? = ""

    @SerializedName("saved_at_text")
    @Expose
    var savedAtText: String? = ""

    @SerializedName("saved_at_overs")
    @Expose
    var savedAtOvers: String? = ""

    @SerializedName("runs_saved")
    @Expose
    var runsSaved: String? = ""

    @SerializedName("batsman_id")
    @Expose
    var batsmanId: Int? = -1

    @SerializedName("batsman_name")
    @Expose
    var batsmanName: String? = ""

    /**
     * Reads back exactly the 29 values writeToParcel wrote, in the same order, and each cast
     * restores the property type from the boxed Integer, String or null that readValue returns.
     * Example: batsmanId is the 28th value both ways. An extra read before it would shift it onto
     * the 27th slot, runsSaved, and the String-to-Int? cast would throw ClassCastException.
     */
    constructor(parcel: Parcel) : this() {
        // Int's class loader is enough because readValue decodes Integer and String from built-in
        // type tags without loading any app class.
        playerId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        inningTitle = parcel.readValue(String::class.java.classLoader) as String?
        isPro = parcel.readValue(Int::class.java.classLoader) as Int?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        droppedBy = parcel.readValue(String::class.java.classLoader) as String?
        caughtBy = parcel.readValue(String::class.java.classLoader) as String?
        lostBy = parcel.readValue(String::class.java.classLoader) as String?
        runsSavedBy = parcel.readValue(String::class.java.classLoader) as String?
        region = parcel.readValue(String::class.java.classLoader) as String?
        bowlerPlayerId = parcel.readValue(Int::class.java.classLoader) as Int?
        bowlerName = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtText = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtScore = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtTeamScore = parcel.readValue(String::class.java.classLoader) as String?
        lastAtText = parcel.readValue(String::class.java.classLoader) as String?
        lastAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        lastAtScore = parcel.readValue(String::class.java.classLoader) as String?
        lastAtTeamScore = parcel.readValue(String::class.java.classLoader) as String?
        statement = parcel.readValue(String::class.java.classLoader) as String?
        lostAtText = parcel.readValue(String::class.java.classLoader) as String?
        lostAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        runsLost = parcel.readValue(String::class.java.classLoader) as String?
        savedAtText = parcel.readValue(String::class.java.classLoader) as String?
        savedAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        runsSaved = parcel.readValue(String::class.java.classLoader) as String?
        batsmanId = parcel.readValue(Int::class.java.classLoader) as Int?
        batsmanName = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue prefixes each value with a type tag and encodes null with its own tag, so null
     * and empty-string properties stay distinct after the round trip. flags is unused because none
     * of the values is Parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(playerId)
        dest.writeValue(playerName)
        dest.writeValue(inningTitle)
        dest.writeValue(isPro)
        dest.writeValue(profilePhoto)
        dest.writeValue(droppedBy)
        dest.writeValue(caughtBy)
        dest.writeValue(lostBy)
        dest.writeValue(runsSavedBy)
        dest.writeValue(region)
        dest.writeValue(bowlerPlayerId)
        dest.writeValue(bowlerName)
        dest.writeValue(droppedAtText)
        dest.writeValue(droppedAtOvers)
        dest.writeValue(droppedAtScore)
        dest.writeValue(droppedAtTeamScore)
        dest.writeValue(lastAtText)
        dest.writeValue(lastAtOvers)
        dest.writeValue(lastAtScore)
        dest.writeValue(lastAtTeamScore)
        dest.writeValue(statement)
        dest.writeValue(lostAtText)
        dest.writeValue(lostAtOvers)
        dest.writeValue(runsLost)
        dest.writeValue(savedAtText)
        dest.writeValue(savedAtOvers)
        dest.writeValue(runsSaved)
        dest.writeValue(batsmanId)
        dest.writeValue(batsmanName)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this named companion as the static CREATOR field that Android looks up to
     * rebuild instances, so the name must stay CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<FieldingInsightsData> {
        override fun createFromParcel(parcel: Parcel): FieldingInsightsData {
            return FieldingInsightsData(parcel)
        }

        /**
         * Supplies the array used for Parcel array reads, and every slot holds null until the
         * caller fills it.
         */
        override fun newArray(size: Int): Array<FieldingInsightsData?> {
            return arrayOfNulls(size)
        }
    }
}
