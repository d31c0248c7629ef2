/*
 * Bundles the three landing cards, filled by Gson and passed between components as a Parcelable.
 * Each card is parcelled whole inside this one.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The insights landing: the my-insights card and the T-shirt and partner-shop cards. */
class MyInsightsLandingModel() : Parcelable {
    @SerializedName("my_insights_data")
    var myInsightsData: MyInsightsLandingCardData? = null

    @SerializedName("claim_tshirt_data")
    var claimTShirtData: MyInsightsLandingCardData? = null

    @SerializedName("partner_shop_data")
    var partnerShopData: MyInsightsLandingCardData? = null

    constructor(parcel: Parcel) : this() {
        // readValue needs the card class's loader to find its CREATOR, and a card that was written
        // as null reads back as null.
        myInsightsData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
        claimTShirtData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
        partnerShopData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags each card as a Parcelable and calls its writeToParcel. The three cards
        // must stay in the order the Parcel constructor reads them.
        dest.writeValue(myInsightsData)
        dest.writeValue(claimTShirtData)
        dest.writeValue(partnerShopData)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MyInsightsLandingModel> {
        override fun createFromParcel(parcel: Parcel): MyInsightsLandingModel = MyInsightsLandingModel(parcel)
        override fun newArray(size: Int): Array<MyInsightsLandingModel?> = arrayOfNulls(size)
    }
}
