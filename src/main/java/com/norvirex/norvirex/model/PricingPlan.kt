/*
 * Carries one Pro plan's id, name, price and description, filled by Gson from the plan_id,
 * plan_name, price and description keys, and passes it between components as a Parcelable.
 * writeToParcel writes id, name, price and description, and the Parcel constructor must read them
 * in that same order or values land in the wrong properties.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One Pro plan on offer: its id, name ("monthly", "Yr" ...), price and description. */
class PricingPlan() : Parcelable {
    @SerializedName("plan_id")
    var planId: Int? = null

    @SerializedName("plan_name")
    var planName: String? = null

    @SerializedName("price")
    var price: String? = null

    @SerializedName("description")
    var description: String? = null

    constructor(parcel: Parcel) : this() {
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        planName = parcel.readString()
        price = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id goes through writeValue, not writeInt, so a plan parsed without plan_id unparcels
        // with a null id rather than 0.
        dest.writeValue(planId)
        dest.writeString(planName)
        dest.writeString(price)
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PricingPlan> {
        override fun createFromParcel(parcel: Parcel): PricingPlan = PricingPlan(parcel)
        override fun newArray(size: Int): Array<PricingPlan?> = arrayOfNulls(size)
    }
}
