/*
 * Carries one payment gateway's id and name, filled by Gson from the payment_gateway_id and name
 * keys, and moves it between Android components as a Parcelable. The Parcel constructor reads the
 * id and then the name, the same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A payment gateway offered with the plans (1 = Paytm, 2 = Razorpay) and its name. */
class PaymentType() : Parcelable {
    @SerializedName("payment_gateway_id")
    var paymentGatewayId: Int? = null

    @SerializedName("name")
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        paymentGatewayId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps a null id as null across the parcel.
        dest.writeValue(paymentGatewayId)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentType> {
        override fun createFromParcel(parcel: Parcel): PaymentType = PaymentType(parcel)
        override fun newArray(size: Int): Array<PaymentType?> = arrayOfNulls(size)
    }
}
