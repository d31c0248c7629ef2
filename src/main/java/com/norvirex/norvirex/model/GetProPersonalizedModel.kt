/*
 * Groups four nested objects that Gson fills from one JSON response: chart types, card data, and
 * two landing cards of the same type. Parceling writes each object with writeValue, which tags the
 * value's kind, and the parcel constructor reads them back in the same order using each class's
 * loader.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetProPersonalizedModel() : Parcelable {

    @SerializedName("chart_types")
    @Expose
    lateinit var chartTypes: ChartTypes

    @SerializedName("card_data")
    @Expose
    lateinit var proPersonalizedCardData: ProPersonalizedCardData

    @SerializedName("claim_tshirt_data")
    @Expose
    lateinit var claimTShirtData: MyInsightsLandingCardData

    @SerializedName("partner_shop_data")
    @Expose
    lateinit var partnerShopData: MyInsightsLandingCardData

    constructor(parcel: Parcel) : this() {
        chartTypes = parcel.readValue(ChartTypes::class.java.classLoader) as ChartTypes
        proPersonalizedCardData =
            parcel.readValue(ProPersonalizedCardData::class.java.classLoader) as ProPersonalizedCardData
        // claimTShirtData and partnerShopData share a type, so only their order in the parcel
        // tells them apart. Swapping these two reads would silently exchange the cards.
        claimTShirtData =
            parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData
        partnerShopData =
            parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(chartTypes)
        dest.writeValue(proPersonalizedCardData)
        dest.writeValue(claimTShirtData)
        dest.writeValue(partnerShopData)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetProPersonalizedModel> {
        override fun createFromParcel(parcel: Parcel): GetProPersonalizedModel {
            return GetProPersonalizedModel(parcel)
        }

        override fun newArray(size: Int): Array<GetProPersonalizedModel?> {
            return arrayOfNulls(size)
        }
    }
}
