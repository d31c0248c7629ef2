/*
 * Holds one row of per-year cricket figures, batting and bowling together, with every figure kept
 * as a nullable string as Gson reads it from the JSON keys named in the annotations. The no-arg
 * constructor starts each field at "", which Gson keeps for keys missing from the response. For
 * parceling, writeToParcel emits all 24 fields with writeValue, and the parcel constructor reads
 * them back with readValue in the same sequence, so the two lists must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearByYearStatsData() : Parcelable {

    @SerializedName("ducks")
    @Expose
    var ducks: String? = ""

    /**
     * Keys such as "6s" and "4s" start with a digit and cannot be Kotlin names, so the annotation
     * maps them onto spelled-out properties.
     */
    @SerializedName("6s")
    @Expose
    var sixes: String? = ""

    @SerializedName("4s")
    @Expose
    var fours: String? = ""

    @SerializedName("100s")
    @Expose
    var hundreds: String? = ""

    @SerializedName("50s")
    @Expose
    var fifties: String? = ""

    @SerializedName("30s")
    @Expose
    var thirties: String? = ""

    /**
     * No numeric parsing happens here; a rate like "87.50" is stored and parcelled as text.
     */
    @SerializedName("sr")
    @Expose
    var sr: String? = ""

    @SerializedName("average")
    @Expose
    var average: String? = ""

    @SerializedName("highest_runs")
    @Expose
    var highestRuns: String? = ""

    @SerializedName("runs")
    @Expose
    var runs: String? = ""

    @SerializedName("not_out")
    @Expose
    var notOut: String? = ""

    @SerializedName("innings")
    @Expose
    var innings: String? = ""

    @SerializedName("matches")
    @Expose
    var matches: String? = ""

    @SerializedName("year")
    @Expose
    var year: String? = ""

    @SerializedName("overs")
    @Expose
    var overs: String? = ""

    @SerializedName("maidens")
    @Expose
    var maidens: String? = ""

    @SerializedName("wickets")
    @Expose
    var wickets: String? = ""

    @SerializedName("best_bowling")
    @Expose
    var bestBowling: String? = ""

    @SerializedName("3_wickets")
    @Expose
    var threeWickets: String? = ""

    @SerializedName("5_wickets")
    @Expose
    var fiveWickets: String? = ""

    @SerializedName("economy")
    @Expose
    var economy: String? = ""

    @SerializedName("wides")
    @Expose
    var wides: String? = ""

    @SerializedName("no_balls")
    @Expose
    var noBalls: String? = ""

    @SerializedName("dot_balls")
    @Expose
    var dotBalls: String? = ""

    /**
     * The primary constructor runs first and sets every field to "", then each readValue
     * overwrites it, so a field parcelled as null comes back null rather than "". For example, if
     * ducks is written as null and sixes as "3", the round trip gives ducks null and sixes "3".
     */
    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order in writeToParcel one for one: swapping two lines here
        // would put, say, the sixes value into fours without any error.
        ducks = parcel.readValue(String::class.java.classLoader) as String?
        sixes = parcel.readValue(String::class.java.classLoader) as String?
        fours = parcel.readValue(String::class.java.classLoader) as String?
        hundreds = parcel.readValue(String::class.java.classLoader) as String?
        fifties = parcel.readValue(String::class.java.classLoader) as String?
        thirties = parcel.readValue(String::class.java.classLoader) as String?
        sr = parcel.readValue(String::class.java.classLoader) as String?
        average = parcel.readValue(String::class.java.classLoader) as String?
        highestRuns = parcel.readValue(String::class.java.classLoader) as String?
        runs = parcel.readValue(String::class.java.classLoader) as String?
        notOut = parcel.readValue(String::class.java.classLoader) as String?
        innings = parcel.readValue(String::class.java.classLoader) as String?
        matches = parcel.readValue(String::class.java.classLoader) as String?
        year = parcel.readValue(String::class.java.classLoader) as String?
        overs = parcel.readValue(String::class.java.classLoader) as String?
        maidens = parcel.readValue(String::class.java.classLoader) as String?
        wickets = parcel.readValue(String::class.java.classLoader) as String?
        bestBowling = parcel.readValue(String::class.java.classLoader) as String?
        threeWickets = parcel.readValue(String::class.java.classLoader) as String?
        fiveWickets = parcel.readValue(String::class.java.classLoader) as String?
        economy = parcel.readValue(String::class.java.classLoader) as String?
        wides = parcel.readValue(String::class.java.classLoader) as String?
        noBalls = parcel.readValue(String::class.java.classLoader) as String?
        dotBalls = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Each writeValue stores a type tag before the string, which lets readValue tell a null apart
     * from an empty string on the other side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(ducks)
        dest.writeValue(sixes)
        dest.writeValue(fours)
        dest.writeValue(hundreds)
        dest.writeValue(fifties)
        dest.writeValue(thirties)
        dest.writeValue(sr)
        dest.writeValue(average)
        dest.writeValue(highestRuns)
        dest.writeValue(runs)
        dest.writeValue(notOut)
        dest.writeValue(innings)
        dest.writeValue(matches)
        dest.writeValue(year)
        dest.writeValue(overs)
        dest.writeValue(maidens)
        dest.writeValue(wickets)
        dest.writeValue(bestBowling)
        dest.writeValue(threeWickets)
        dest.writeValue(fiveWickets)
        dest.writeValue(economy)
        dest.writeValue(wides)
        dest.writeValue(noBalls)
        dest.writeValue(dotBalls)
    }

    /**
     * Zero, because no field here holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild this class, and naming the
     * companion object CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<YearByYearStatsData> {
        override fun createFromParcel(parcel: Parcel): YearByYearStatsData {
            return YearByYearStatsData(parcel)
        }

        override fun newArray(size: Int): Array<YearByYearStatsData?> {
            return arrayOfNulls(size)
        }
    }
}
