/*
 * Gson model pairing a list of StatesModel areas with an optional run count, parcelled as the
 * count first, then the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OnOffSide() : Parcelable {
    @SerializedName("area")
    @Expose
    var area: List<StatesModel> = arrayListOf()

    @SerializedName("runs")
    @Expose
    var runs: Int? = null

    constructor(parcel: Parcel) : this() {
        // as? Int yields null when the count was written as null.
        runs = parcel.readValue(Int::class.java.classLoader) as? Int
        // The !! relies on area having been written as a list, as its non-null type declares; a
        // list written as null would read back null here.
        area = parcel.createTypedArrayList(StatesModel.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(runs)
        parcel.writeTypedList(area)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnOffSide> {
        override fun createFromParcel(parcel: Parcel): OnOffSide {
            return OnOffSide(parcel)
        }

        override fun newArray(size: Int): Array<OnOffSide?> {
            return arrayOfNulls(size)
        }
    }
}
