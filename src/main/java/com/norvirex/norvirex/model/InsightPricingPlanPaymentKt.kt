/*
 * Carries the pricing-plan and payment-type lists from a Gson-parsed response and parcels them as
 * two lists, written and read in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InsightPricingPlanPaymentKt() : Parcelable {
    @SerializedName("pricing_plan")
    @Expose
    var pricingPlan: List<PricingPlan>? = null

    @SerializedName("payment_type")
    @Expose
    var paymentType: List<PaymentType>? = null

    constructor(parcel: Parcel) : this() {
        // Each list is read into a fresh ArrayList, so neither field is null after unparceling: a
        // list that was null when written comes back empty. The class loaders let readList rebuild
        // the elements.
        pricingPlan = ArrayList<PricingPlan>().apply { parcel.readList(this, PricingPlan::class.java.classLoader) }
        paymentType = ArrayList<PaymentType>().apply { parcel.readList(this, PaymentType::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(pricingPlan)
        dest.writeList(paymentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsightPricingPlanPaymentKt> = object : Parcelable.Creator<InsightPricingPlanPaymentKt> {
            override fun createFromParcel(parcel: Parcel): InsightPricingPlanPaymentKt {
                return InsightPricingPlanPaymentKt(parcel)
            }

            override fun newArray(size: Int): Array<InsightPricingPlanPaymentKt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
