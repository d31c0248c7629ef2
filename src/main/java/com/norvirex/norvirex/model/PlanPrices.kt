/*
 * Holds one set of plan price strings that Gson fills from JSON and that Android components pass
 * around as a Parcelable. The parcel constructor reads the five strings in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the platform.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlanPrices() : Parcelable {
    /**
     * Amounts are kept as the strings received; nothing here parses or checks them as numbers.
     */
    @SerializedName("amount")
    @Expose
    var amount: String? = null
    @SerializedName("unit")
    @Expose
    var unit: String? = null
    @SerializedName("saving_amount")
    @Expose
    var savingAmount: String? = null
    @SerializedName("off_amount")
    @Expose
    var offAmount: String? = null
    @SerializedName("monthly_price")
    @Expose
    var monthlyPrice: String? = null

    /**
     * Adding or reordering a field means changing this constructor and writeToParcel together, or
     * each later field is read from the wrong slot.
     */
    constructor(parcel: Parcel) : this() {
        amount = parcel.readString()
        unit = parcel.readString()
        savingAmount = parcel.readString()
        offAmount = parcel.readString()
        monthlyPrice = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(unit)
        parcel.writeString(savingAmount)
        parcel.writeString(offAmount)
        parcel.writeString(monthlyPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlanPrices> {
        override fun createFromParcel(parcel: Parcel): PlanPrices {
            return PlanPrices(parcel)
        }

        override fun newArray(size: Int): Array<PlanPrices?> {
            return arrayOfNulls(size)
        }
    }


}
