/*
 * Holds one plan entry with its id, name, price and two integer flags, parsed by Gson and
 * parcelable. The Parcel constructor reads the five fields in the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiveSteamPlan() : Parcelable {

    @SerializedName("plan_id")
    @Expose
    var planId: Int? = null

    @SerializedName("plan_name")
    @Expose
    var planName: String? = null

    /**
     * planPrice stays the String the JSON provides, so no number parsing happens here.
     */
    @SerializedName("plan_price")
    @Expose
    var planPrice: String? = null

    @SerializedName("is_plan")
    @Expose
    var isPlan: Int? = null

    var isCheck: Int? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(planId)
        parcel.writeString(planName)
        parcel.writeString(planPrice)
        parcel.writeValue(isPlan)
        parcel.writeValue(isCheck)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // Reads mirror writeToParcel: Ints come back through readValue with as? Int, so a written
        // null returns as null, and Strings come back through readString.
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        planName = parcel.readString()
        planPrice = parcel.readString()
        isPlan = parcel.readValue(Int::class.java.classLoader) as? Int
        isCheck = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    companion object CREATOR : Parcelable.Creator<LiveSteamPlan> {
        override fun createFromParcel(parcel: Parcel): LiveSteamPlan {
            return LiveSteamPlan(parcel)
        }

        override fun newArray(size: Int): Array<LiveSteamPlan?> {
            return arrayOfNulls(size)
        }
    }
}
