/*
 * Gson fills a ground-level team total summary from JSON keys, and Parcelable carries it between
 * Android components. writeToParcel and the parcel constructor handle the seven fields in the same
 * order, so any field added must go in the same slot in both.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FightingTotalTeamGround() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("ground")
    @Expose
    var ground: String? = null

    @SerializedName("overs")
    @Expose
    var overs: Int? = null

    @SerializedName("matches")
    @Expose
    var matches: Int? = null

    /**
     * Gson builds the object through the no-arg constructor, so a missing bat_1 key keeps "-",
     * while an explicit JSON null overwrites it with null.
     */
    @SerializedName("bat_1")
    @Expose
    var bat1: String? = "-"

    @SerializedName("bat_2")
    @Expose
    var bat2: String? = "-"

    @SerializedName("blank_stat_text")
    @Expose
    var blankStatText: String? = null

    /**
     * title is written and read first, ahead of ground, so it survives a round trip.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        ground = parcel.readString()
        // readValue returns null for a null written by writeValue, and as? keeps it null instead
        // of throwing.
        overs = parcel.readValue(Int::class.java.classLoader) as? Int
        matches = parcel.readValue(Int::class.java.classLoader) as? Int
        // The parcel value replaces the "-" that this() set, so a null bat1 comes back null, not
        // "-".
        bat1 = parcel.readValue(String::class.java.classLoader) as? String
        bat2 = parcel.readValue(String::class.java.classLoader) as? String
        blankStatText = parcel.readValue(String::class.java.classLoader) as? String
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(ground)
        parcel.writeValue(overs)
        parcel.writeValue(matches)
        parcel.writeValue(bat1)
        parcel.writeValue(bat2)
        parcel.writeValue(blankStatText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FightingTotalTeamGround> {
        override fun createFromParcel(parcel: Parcel): FightingTotalTeamGround {
            return FightingTotalTeamGround(parcel)
        }

        override fun newArray(size: Int): Array<FightingTotalTeamGround?> {
            return arrayOfNulls(size)
        }
    }

}
