/*
 * Holds one innings record that Gson fills from snake_case JSON keys, and passes it between
 * Android components as a Parcelable. The Parcel constructor must read the seventeen fields in
 * exactly the order writeToParcel writes them, and CREATOR sends unparceling through that
 * constructor. Every field is nullable and starts as null, so a field missing from the JSON stays
 * null through the parcel round trip.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Inning( ) : Parcelable {

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null

    @SerializedName("inning_start_time")
    @Expose
    var inningStartTime: String? = null

    @SerializedName("inning_end_time")
    @Expose
    var inningEndTime: String? = null

    /**
     * isDeclare, isForfeited and isFollowon stay the raw integers from the JSON rather than
     * Booleans, so no value is coerced here.
     */
    @SerializedName("is_declare")
    @Expose
    var isDeclare: Int? = null

    @SerializedName("is_forfeited")
    @Expose
    var isForfeited: Int? = null

    @SerializedName("is_followon")
    @Expose
    var isFollowon: Int? = null

    @SerializedName("total_run")
    @Expose
    var totalRun: Int? = null

    @SerializedName("total_wicket")
    @Expose
    var totalWicket: Int? = null

    @SerializedName("total_extra")
    @Expose
    var totalExtra: Int? = null

    /**
     * oversPlayed is a String, unlike the numeric totals, so it is parceled with writeString and
     * readString instead of writeValue.
     */
    @SerializedName("overs_played")
    @Expose
    var oversPlayed: String? = null

    @SerializedName("revised_target")
    @Expose
    var revisedTarget: Int? = null

    @SerializedName("revised_overs")
    @Expose
    var revisedOvers: Int? = null

    @SerializedName("penalty_run")
    @Expose
    var penaltyRun: Int? = null

    @SerializedName("lead_by")
    @Expose
    var leadBy: Int? = null

    @SerializedName("trail_by")
    @Expose
    var trailBy: Int? = null

    /**
     * summary is parceled as a nested Parcelable, so Summary must implement Parcelable for
     * writeToParcel to compile.
     */
    @SerializedName("summary")
    @Expose
    var summary: Summary? = null


    /**
     * Nullable Ints go through writeValue, which writes a type tag before each value, so a null
     * can be written and read back as null. writeString also carries null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeString(inningStartTime)
        parcel.writeString(inningEndTime)
        parcel.writeValue(isDeclare)
        parcel.writeValue(isForfeited)
        parcel.writeValue(isFollowon)
        parcel.writeValue(totalRun)
        parcel.writeValue(totalWicket)
        parcel.writeValue(totalExtra)
        parcel.writeString(oversPlayed)
        parcel.writeValue(revisedTarget)
        parcel.writeValue(revisedOvers)
        parcel.writeValue(penaltyRun)
        parcel.writeValue(leadBy)
        parcel.writeValue(trailBy)
        parcel.writeParcelable(summary, flags)
    }

    /**
     * Returns 0 because nothing parceled here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // readValue returns an Object, so as? Int gives null both for a written null and for any
        // value that is not an Int.
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        inning = parcel.readValue(Int::class.java.classLoader) as? Int
        inningStartTime = parcel.readString()
        inningEndTime = parcel.readString()
        isDeclare = parcel.readValue(Int::class.java.classLoader) as? Int
        isForfeited = parcel.readValue(Int::class.java.classLoader) as? Int
        isFollowon = parcel.readValue(Int::class.java.classLoader) as? Int
        totalRun = parcel.readValue(Int::class.java.classLoader) as? Int
        totalWicket = parcel.readValue(Int::class.java.classLoader) as? Int
        totalExtra = parcel.readValue(Int::class.java.classLoader) as? Int
        oversPlayed = parcel.readString()
        revisedTarget = parcel.readValue(Int::class.java.classLoader) as? Int
        revisedOvers = parcel.readValue(Int::class.java.classLoader) as? Int
        penaltyRun = parcel.readValue(Int::class.java.classLoader) as? Int
        leadBy = parcel.readValue(Int::class.java.classLoader) as? Int
        trailBy = parcel.readValue(Int::class.java.classLoader) as? Int
        // The nested Summary is read last, matching its place in writeToParcel. A null written by
        // writeParcelable reads back as null.
        summary = parcel.readParcelable(Summary::class.java.classLoader)
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit a static CREATOR field, which the
     * Android framework looks up to rebuild Inning instances.
     */
    companion object CREATOR : Parcelable.Creator<Inning> {
        override fun createFromParcel(parcel: Parcel): Inning {
            return Inning(parcel)
        }

        override fun newArray(size: Int): Array<Inning?> {
            return arrayOfNulls(size)
        }
    }

}
