/*
 * Holds one match's summary (overs, innings, the two teams) plus win counts for the sides batting
 * first and bowling first, parsed by Gson and passed between components as a Parcelable.
 * writeToParcel writes all eleven fields with writeValue, and the Parcel constructor reads them
 * back in the same order, so both methods must change together. Every field is nullable and
 * writeValue records a null tag for it, so a field missing from the JSON survives the round trip
 * as null. CREATOR is declared with @JvmField so Android finds it as a static field.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchInfo() : Parcelable {
    @Expose
    @SerializedName("match_id")
    var matchId: Int? = null
    @Expose
    @SerializedName("overs")
    var overs: Int? = null
    @Expose
    @SerializedName("inning")
    var inning: Int? = null
    @Expose
    @SerializedName("current_inning")
    var currentInning: Int? = null
    @Expose
    @SerializedName("team_a_id")
    var teamAId: Int? = null
    @Expose
    @SerializedName("team_a_name")
    var teamAName: String? = null
    @Expose
    @SerializedName("team_b_id")
    var teamBId: Int? = null
    @Expose
    @SerializedName("team_b_name")
    var teamBName: String? = null
    @Expose
    @SerializedName("total_matches")
    var totalMatches: Int? = null
    @Expose
    @SerializedName("total_match_won_batting_first")
    var wonCountBatFirst: Int? = null
    @Expose
    @SerializedName("total_match_won_bowling_first")
    var wonCountBowlFirst: Int? = null

    /**
     * Each value is read in the order writeToParcel writes it. A field written as null is read
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        // readValue picks the type from the tag writeValue stored, so each boxed Int comes back as
        // an Integer and each name as a String.
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        overs = parcel.readValue(Int::class.java.classLoader) as Int?
        inning=parcel.readValue(Int::class.java.classLoader) as Int?
        currentInning = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAId= parcel.readValue(Int::class.java.classLoader) as Int?
        teamAName= parcel.readValue(String::class.java.classLoader) as String?
        teamBId= parcel.readValue(Int::class.java.classLoader) as Int?
        teamBName= parcel.readValue(String::class.java.classLoader) as String?
        totalMatches= parcel.readValue(Float::class.java.classLoader) as Int?
        wonCountBatFirst= parcel.readValue(Float::class.java.classLoader) as Int?
        wonCountBowlFirst= parcel.readValue(Float::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(matchId)
        dest.writeValue(overs)
        dest.writeValue(inning)
        dest.writeValue(currentInning)
        dest.writeValue(teamAId)
        dest.writeValue(teamAName)
        dest.writeValue(teamBId)
        dest.writeValue(teamBName)
        // These three counts are written last, in the order that the last three reads expect.
        dest.writeValue(totalMatches)
        dest.writeValue(wonCountBatFirst)
        dest.writeValue(wonCountBowlFirst)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchInfo> = object : Parcelable.Creator<MatchInfo> {
            override fun createFromParcel(parcel: Parcel): MatchInfo {
                return MatchInfo(parcel)
            }

            override fun newArray(size: Int): Array<MatchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
