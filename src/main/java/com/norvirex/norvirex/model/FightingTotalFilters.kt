/*
 * Carries a list of integer over values read by Gson from the "overs" key, and implements
 * Parcelable through a CREATOR companion that calls the Parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FightingTotalFilters() : Parcelable {
    @SerializedName("overs")
    @Expose
    var overs: List<Int>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing while the Parcel constructor reads nothing, so both sides use zero bytes and
     * a parent such as FightingTotal stays aligned for whatever it reads next.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<FightingTotalFilters> {
        override fun createFromParcel(parcel: Parcel): FightingTotalFilters {
            return FightingTotalFilters(parcel)
        }

        override fun newArray(size: Int): Array<FightingTotalFilters?> {
            return arrayOfNulls(size)
        }
    }
}
