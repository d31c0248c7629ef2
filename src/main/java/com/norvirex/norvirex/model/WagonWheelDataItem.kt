/*
 * Holds one delivery record for a wagon wheel view. Gson fills it from the JSON keys named in each
 * SerializedName, and it travels between Android components as a Parcelable. Gson sets the public
 * vars directly. The parcel constructor and writeToParcel copy all twenty-three fields through
 * Parcel.readValue and writeValue, so both must walk the fields in the same order. CREATOR
 * rebuilds instances through the parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets both Gson and the parcel constructor start from the declared
 * defaults before any field is set.
 */
class WagonWheelDataItem(): Parcelable {

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    /**
     * These four fields start at 0 rather than null. When Gson builds the object through the
     * no-arg constructor and the key is absent, the field keeps its default, so it reads 0.
     */
    @SerializedName("dc_player_id")
    @Expose
    var dcPlayerId: Int? = 0

    @SerializedName("rm_player_id")
    @Expose
    var rmPlayerId: Int? = 0

    @SerializedName("rs_player_id")
    @Expose
    var rsPlayerId: Int? = 0

    @SerializedName("is_brilliant_catch")
    @Expose
    var isBrilliantCatch: Int? = 0

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null

    @SerializedName("bat_player_id")
    @Expose
    var batPlayerId: Int? = null

    @SerializedName("bowl_player_id")
    @Expose
    var bowlPlayerId: Int? = null

    @SerializedName("run")
    @Expose
    var run: Int? = null

    @SerializedName("extra_run")
    @Expose
    var extraRun: Int? = null

    @SerializedName("extra_type_run")
    @Expose
    var extraTypeRun: Int? = null

    @SerializedName("is_boundary")
    @Expose
    var isBoundary: Int? = null

    @SerializedName("is_out")
    @Expose
    var isOut: Int? = null

    /**
     * The wagon geometry fields are kept as strings exactly as received, and nothing in this class
     * parses them.
     */
    @SerializedName("wagon_part")
    @Expose
    var wagonPart: String? = null

    @SerializedName("wagon_degrees")
    @Expose
    var wagonDegrees: String? = null

    @SerializedName("wagon_percentage")
    @Expose
    var wagonPercentage: String? = null

    @SerializedName("wagon_height")
    @Expose
    var wagonHeight: String? = null

    @SerializedName("over")
    @Expose
    var over: String? = null

    @SerializedName("bowling_type_code")
    @Expose
    var bowlingTypeCode: String? = null

    @SerializedName("bowling_type_id")
    @Expose
    var bowlingTypeId: String? = null

    @SerializedName("bowling_type_name")
    @Expose
    var bowlingTypeName: String? = null
    @SerializedName("batting_hand")
    @Expose
    var battingHand: String? = null

    /**
     * Reads the fields in the exact order writeToParcel wrote them. readValue reads a type tag
     * before each value, so a field written as null comes back as null. Swapping two lines would
     * put values into the wrong fields or make a cast fail.
     */
    constructor(parcel: Parcel) : this() {
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamId = parcel.readValue(Int::class.java.classLoader) as Int?
        inning = parcel.readValue(Int::class.java.classLoader) as Int?
        batPlayerId = parcel.readValue(Int::class.java.classLoader) as Int?
        bowlPlayerId = parcel.readValue(Int::class.java.classLoader) as Int?
        run = parcel.readValue(Int::class.java.classLoader) as Int?
        extraRun = parcel.readValue(Int::class.java.classLoader) as Int?
        extraTypeRun = parcel.readValue(Int::class.java.classLoader) as Int?
        isBoundary = parcel.readValue(Int::class.java.classLoader) as Int?
        isOut = parcel.readValue(Int::class.java.classLoader) as Int?
        wagonPart = parcel.readValue(String::class.java.classLoader) as String?
        wagonDegrees = parcel.readValue(String::class.java.classLoader) as String?
        wagonPercentage = parcel.readValue(String::class.java.classLoader) as String?
        wagonHeight = parcel.readValue(String::class.java.classLoader) as String?
        over = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeCode = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeId = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeName = parcel.readValue(String::class.java.classLoader) as String?
        battingHand = parcel.readValue(String::class.java.classLoader) as String?
        dcPlayerId = parcel.readValue(String::class.java.classLoader) as Int?
        rmPlayerId = parcel.readValue(String::class.java.classLoader) as Int?
        rsPlayerId = parcel.readValue(String::class.java.classLoader) as Int?
        isBrilliantCatch = parcel.readValue(String::class.java.classLoader) as Int?
    }

    /**
     * Writes each field with its type tag. For example, a run of 4 becomes an integer tag followed
     * by 4, and a null wagonPart becomes a null tag only. A new field must be added here and in
     * the parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matchId)
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeValue(batPlayerId)
        parcel.writeValue(bowlPlayerId)
        parcel.writeValue(run)
        parcel.writeValue(extraRun)
        parcel.writeValue(extraTypeRun)
        parcel.writeValue(isBoundary)
        parcel.writeValue(isOut)
        parcel.writeValue(wagonPart)
        parcel.writeValue(wagonDegrees)
        parcel.writeValue(wagonPercentage)
        parcel.writeValue(wagonHeight)
        parcel.writeValue(over)
        parcel.writeValue(bowlingTypeCode)
        parcel.writeValue(bowlingTypeId)
        parcel.writeValue(bowlingTypeName)
        parcel.writeValue(battingHand)
        parcel.writeValue(dcPlayerId)
        parcel.writeValue(rmPlayerId)
        parcel.writeValue(rsPlayerId)
        parcel.writeValue(isBrilliantCatch)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WagonWheelDataItem> = object : Parcelable.Creator<WagonWheelDataItem> {
            override fun createFromParcel(parcel: Parcel): WagonWheelDataItem {
                return WagonWheelDataItem(parcel)
            }

            // Returns a typed array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<WagonWheelDataItem?> {
                return arrayOfNulls(size)
            }
        }
    }


}
