/*
 * Holds one match highlight as a flat record in which every field can be null. Gson fills it from
 * the JSON keys named in @SerializedName, a multi-type list adapter reads its kind through
 * getItemType, and it can be passed between Android components as a Parcelable. Single-player,
 * paired player A/B, team and over-range fields all sit on this one class, and the caller sets
 * itemTypeId to say which kind of entry it is. writeToParcel and the Parcel constructor walk the
 * same fixed field order, so the two lists must always be edited together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implements MultiItemEntity so one adapter can render different layouts from the same list,
 * choosing by getItemType.
 */
class HighlightsPlayerData() : Parcelable, MultiItemEntity {

    // Type of legend for varying our UI
    val TYPE_BATTING: Int = 1
    /**
     * These codes, like TYPE_BATTING above, are instance properties rather than companion
     * constants, so reading one needs an object such as newInstance(). None of them equals 0, the
     * default of itemTypeId.
     */
    val TYPE_BOWLING: Int = 2
    val TYPE_DUO: Int = 3
    val TYPE_FASTEST_FIFTY = 4
    val TYPE_FASTEST_CENTURY = 5
    val TYPE_MOST_RUNS_GIVEN = 6
    val TYPE_MOST_RUNS_SCORED = 7
    val TYPE_TEAM_MOST_RUNS_SCORED = 8
    val TYPE_TEAM_FASTEST_FIFTY = 9
    val TYPE_TEAM_FASTEST_CENTURY = 10

    /**
     * Returned by getItemType. It stays 0 until the caller sets it, and it is never written to the
     * Parcel, so an object rebuilt by CREATOR always comes back with 0.
     */
    var itemTypeId: Int = 0
    /**
     * Also left out of the Parcel, so it resets to the empty default after a round-trip.
     */
    var itemTypeName: String = ""

    @Expose
    @SerializedName("match_id")
    var matchId: Int? = null

    @Expose
    @SerializedName("player_id")
    var playerId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("profile_photo")
    var profilePhoto: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("runs")
    var runs: Int? = null

    @Expose
    @SerializedName("balls")
    var balls: Int? = null

    /**
     * Strike rate is kept as a String, unlike runs and balls, and nothing in this class derives it
     * from them.
     */
    @Expose
    @SerializedName("SR")
    var sr: String? = null

    @Expose
    @SerializedName("team_id")
    var teamId: Int? = null

    @Expose
    @SerializedName("team_name")
    var teamName: String? = null

    @Expose
    @SerializedName("overs")
    var overs: String? = null

    @Expose
    @SerializedName("wickets")
    var wickets: Int? = null

    @Expose
    @SerializedName("4s")
    var fours: Int? = null

    @Expose
    @SerializedName("6s")
    var sixes: Int? = null

    @Expose
    @SerializedName("maidens")
    var maidens: Int? = null

    /**
     * The only Float field, and the Parcel code reads it back with a matching Float? cast.
     */
    @Expose
    @SerializedName("economy")
    var economy: Float? = null

    @Expose
    @SerializedName("inning")
    var inning: Int? = null

    @Expose
    @SerializedName("for_wicket")
    var forWicket: String? = null

    @Expose
    @SerializedName("player_a_id")
    var playerAId: Int? = null

    @Expose
    @SerializedName("player_b_id")
    var playerBId: Int? = null

    @Expose
    @SerializedName("player_a_name")
    var playerAName: String? = null

    @Expose
    @SerializedName("player_b_name")
    var playerBName: String? = null

    @Expose
    @SerializedName("player_a_runs")
    var playerARuns: Int? = null

    @Expose
    @SerializedName("player_b_runs")
    var playerBRuns: Int? = null

    @Expose
    @SerializedName("player_a_balls")
    var playerABalls: Int? = null

    @Expose
    @SerializedName("player_b_balls")
    var playerBBalls: Int? = null

    @Expose
    @SerializedName("player_a_total_runs")
    var playerATotalRuns: Int? = null

    @Expose
    @SerializedName("player_b_total_runs")
    var playerBTotalRuns: Int? = null

    @Expose
    @SerializedName("player_a_total_balls")
    var playerATotalBalls: Int? = null

    @Expose
    @SerializedName("player_b_total_balls")
    var playerBTotalBalls: Int? = null

    @Expose
    @SerializedName("player_a_profile_photo")
    var playerAProfilePhoto: String? = null

    @Expose
    @SerializedName("player_b_profile_photo")
    var playerBProfilePhoto: String? = null

    /**
     * The pro flags are Ints, not Booleans, so readers have to compare values rather than test
     * truth.
     */
    @Expose
    @SerializedName("is_player_a_pro")
    var isPlayerAPro: Int? = null

    @Expose
    @SerializedName("is_player_b_pro")
    var isPlayerBPro: Int? = null

    @Expose
    @SerializedName("from_run")
    var fromRun: String? = null

    @Expose
    @SerializedName("to_run")
    var toRun: String? = null

    @Expose
    @SerializedName("from_over")
    var fromOver: String? = null

    @Expose
    @SerializedName("to_over")
    var toOver: String? = null

    @Expose
    @SerializedName("match_over")
    var matchOver: String? = null

    @Expose
    @SerializedName("team_a_name")
    var teamAName: String? = null

    @Expose
    @SerializedName("team_b_name")
    var teamBName: String? = null

    @Expose
    @SerializedName("is_player_pro")
    var isPlayerPro: Int? = null

    @Expose
    @SerializedName("extras")
    var extras: String? = null

    @Expose
    @SerializedName("scoring_region")
    var scoringRegion: String? = null

    @Expose
    @SerializedName("batting_hand")
    var battingHand: String? = null

    @Expose
    @SerializedName("bowling_style")
    var bowlingStyle: String? = null

    @Expose
    @SerializedName("wicket_type")
    var wicketType: String? = null

    var title: String? = null

    var extraNote: String? = null

    /**
     * Runs this() first so itemTypeId and itemTypeName get their defaults, then reads fields in
     * exactly the order writeToParcel wrote them. Reading one out of place shifts every later
     * value, and a String landing under an Int? cast throws ClassCastException.
     */
    constructor(parcel: Parcel) : this() {
        // readValue relies on the type tag that writeValue stored, so a null field comes back as
        // null and a boxed Int comes back as an Int.
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        logo = parcel.readValue(String::class.java.classLoader) as String?
        runs = parcel.readValue(Int::class.java.classLoader) as Int?
        balls = parcel.readValue(Int::class.java.classLoader) as Int?
        sr = parcel.readValue(String::class.java.classLoader) as String?
        teamId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        overs = parcel.readValue(String::class.java.classLoader) as String?
        wickets = parcel.readValue(Int::class.java.classLoader) as Int?
        fours = parcel.readValue(Int::class.java.classLoader) as Int?
        sixes = parcel.readValue(Int::class.java.classLoader) as Int?
        maidens = parcel.readValue(Int::class.java.classLoader) as Int?
        economy = parcel.readValue(Float::class.java.classLoader) as Float?
        inning = parcel.readValue(Int::class.java.classLoader) as Int?
        forWicket = parcel.readValue(String::class.java.classLoader) as String?
        playerAId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerAName = parcel.readValue(String::class.java.classLoader) as String?
        playerBName = parcel.readValue(String::class.java.classLoader) as String?
        playerARuns = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        playerABalls = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBBalls = parcel.readValue(Int::class.java.classLoader) as Int?
        playerATotalRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBTotalRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        playerATotalBalls = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBTotalBalls = parcel.readValue(Int::class.java.classLoader) as Int?
        playerAProfilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        playerBProfilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        isPlayerAPro = parcel.readValue(Int::class.java.classLoader) as Int?
        isPlayerBPro = parcel.readValue(Int::class.java.classLoader) as Int?
        fromRun = parcel.readValue(String::class.java.classLoader) as String?
        toRun = parcel.readValue(String::class.java.classLoader) as String?
        fromOver = parcel.readValue(String::class.java.classLoader) as String?
        toOver = parcel.readValue(String::class.java.classLoader) as String?
        matchOver = parcel.readValue(String::class.java.classLoader) as String?
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as Int?
        extras = parcel.readValue(String::class.java.classLoader) as String?
        scoringRegion = parcel.readValue(String::class.java.classLoader) as String?
        battingHand = parcel.readValue(String::class.java.classLoader) as String?
        bowlingStyle = parcel.readValue(String::class.java.classLoader) as String?
        wicketType = parcel.readValue(String::class.java.classLoader) as String?
        title = parcel.readValue(String::class.java.classLoader) as String?
        extraNote = parcel.readValue(String::class.java.classLoader) as String?
    }


    /**
     * Feeds the adapter's view-type choice straight from itemTypeId, with no check against the
     * TYPE codes.
     */
    override fun getItemType(): Int = itemTypeId

    /**
     * Writes 49 values: every Gson-mapped field followed by title and extraNote. Each value is
     * written with writeValue so nulls survive the trip. The flags argument is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matchId)
        parcel.writeValue(playerId)
        parcel.writeValue(name)
        parcel.writeValue(profilePhoto)
        parcel.writeValue(logo)
        parcel.writeValue(runs)
        parcel.writeValue(balls)
        parcel.writeValue(sr)
        parcel.writeValue(teamId)
        parcel.writeValue(teamName)
        parcel.writeValue(overs)
        parcel.writeValue(wickets)
        parcel.writeValue(fours)
        parcel.writeValue(sixes)
        parcel.writeValue(maidens)
        // Written as a boxed Float to match the constructor's cast, so changing this field's type
        // means changing both sides.
        parcel.writeValue(economy)
        parcel.writeValue(inning)
        parcel.writeValue(forWicket)
        parcel.writeValue(playerAId)
        parcel.writeValue(playerBId)
        parcel.writeValue(playerAName)
        parcel.writeValue(playerBName)
        parcel.writeValue(playerARuns)
        parcel.writeValue(playerBRuns)
        parcel.writeValue(playerABalls)
        parcel.writeValue(playerBBalls)
        parcel.writeValue(playerATotalRuns)
        parcel.writeValue(playerBTotalRuns)
        parcel.writeValue(playerATotalBalls)
        parcel.writeValue(playerBTotalBalls)
        parcel.writeValue(playerAProfilePhoto)
        parcel.writeValue(playerBProfilePhoto)
        parcel.writeValue(isPlayerAPro)
        parcel.writeValue(isPlayerBPro)
        parcel.writeValue(fromRun)
        parcel.writeValue(toRun)
        parcel.writeValue(fromOver)
        parcel.writeValue(toOver)
        parcel.writeValue(matchOver)
        parcel.writeValue(teamAName)
        parcel.writeValue(teamBName)
        parcel.writeValue(isPlayerPro)
        parcel.writeValue(extras)
        parcel.writeValue(scoringRegion)
        parcel.writeValue(battingHand)
        parcel.writeValue(bowlingStyle)
        parcel.writeValue(wicketType)
        parcel.writeValue(title)
        parcel.writeValue(extraNote)
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightsPlayerData> = object : Parcelable.Creator<HighlightsPlayerData> {
            // Delegates to the Parcel constructor, so it inherits that constructor's read order
            // and its reset of itemTypeId to 0.
            override fun createFromParcel(parcel: Parcel): HighlightsPlayerData {
                return HighlightsPlayerData(parcel)
            }

            // Returns an array of nulls of the requested size for the framework to fill; size 0
            // gives an empty array.
            override fun newArray(size: Int): Array<HighlightsPlayerData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Same as the no-arg constructor: all mapped fields are null, itemTypeId is 0 and
         * itemTypeName is empty.
         */
        fun newInstance() = HighlightsPlayerData()
    }


}
