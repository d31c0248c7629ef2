/*
 * Holds one player's head-to-head figures (runs, balls and dots) with a nested list of StatesModel
 * entries; Gson reads them from JSON and Android components pass them as a Parcelable. The
 * nullable Ints go through writeValue so that null survives, and the strings go through
 * writeString. The list goes last through writeTypedList, and the parcel constructor reads
 * everything back in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerHeadToHead() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("bowling_style")
    @Expose
    var bowlingStyle: String? = null

    @SerializedName("batting_hand")
    @Expose
    var battingHand: String? = null

    @SerializedName("runs")
    @Expose
    var runs: Int? = null

    @SerializedName("balls")
    @Expose
    var balls: Int? = null

    @SerializedName("dots")
    @Expose
    var dots: Int? = null

    /**
     * Elements are written by their own writeToParcel and rebuilt with StatesModel.CREATOR; null
     * elements stay null.
     */
    @SerializedName("data")
    @Expose
    var data: List<StatesModel>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        bowlingStyle = parcel.readString()
        battingHand = parcel.readString()
        runs = parcel.readValue(Int::class.java.classLoader) as? Int
        balls = parcel.readValue(Int::class.java.classLoader) as? Int
        dots = parcel.readValue(Int::class.java.classLoader) as? Int
        // A list written as null is read back as null, and an empty list comes back as an empty
        // ArrayList.
        data = parcel.createTypedArrayList(StatesModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(bowlingStyle)
        parcel.writeString(battingHand)
        parcel.writeValue(runs)
        parcel.writeValue(balls)
        parcel.writeValue(dots)
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerHeadToHead> {
        override fun createFromParcel(parcel: Parcel): PlayerHeadToHead {
            return PlayerHeadToHead(parcel)
        }

        override fun newArray(size: Int): Array<PlayerHeadToHead?> {
            return arrayOfNulls(size)
        }
    }


}
