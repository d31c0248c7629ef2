/*
 * Holds a Pro plan from the static Pro content, read by Gson from plan_id, plan_name, price and
 * description, with the same fields and parcel layout as PricingPlan. The Parcel constructor reads
 * back in writeToParcel's order: id, name, price, then description.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A Pro plan as the static Pro content describes it: its name, price text and what it includes. */
class ProPlan() : Parcelable {
    @SerializedName("plan_id")
    var planId: Int? = null

    @SerializedName("plan_name")
    var planName: String? = null

    @SerializedName("price")
    var price: String? = null

    @SerializedName("description")
    var description: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue gives null when a null id was written, so a missing plan_id stays null after
        // unparcelling.
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        planName = parcel.readString()
        price = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(planId)
        dest.writeString(planName)
        dest.writeString(price)
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProPlan> {
        override fun createFromParcel(parcel: Parcel): ProPlan = ProPlan(parcel)
        override fun newArray(size: Int): Array<ProPlan?> = arrayOfNulls(size)
    }
}
