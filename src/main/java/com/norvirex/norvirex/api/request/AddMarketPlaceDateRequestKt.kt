/*
 * Holds the fields of a marketplace listing request in mutable properties and makes them
 * Parcelable so the object can be passed through a Parcel. writeToParcel and the Parcel
 * constructor walk the same eighteen fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.norvirex.norvirex.api.request

import android.os.Parcel
import android.os.Parcelable

/**
 *Class to send add MarketPlace date request.
 */
class AddMarketPlaceDateRequestKt() :Parcelable{
    /**
     * The Int properties are nullable and go through writeValue and readValue, so a null survives
     * the round trip; a fresh instance starts with -1 or 0 in them and empty strings elsewhere.
     */
    var marketPlaceId:Int? = -1
    var categoryId:Int? = 0
    var planId:Int? = -1
    var subCategoryId:String? = ""
    var title:String? = ""
    var description:String? = ""
    var price:String? = ""
    var tags:String? = ""
    var cityIds:String? = ""
    var contactType:String? = ""
    var countryCode:String? = ""
    var mobile:String? = ""
    var email:String? = ""
    var website:String? = ""
    var currencySymbol:String? = ""
    var actionButtonName:String? = ""
    var isPublish:Int? = 0
    var isDraft:Int? = 0 


    /**
     * Reads must mirror writeToParcel slot for slot: reading one field with the wrong method or
     * out of order shifts every field after it. The as? Int cast yields null when the stored value
     * was null.
     */
    constructor(parcel: Parcel) : this() {
        marketPlaceId = parcel.readValue(Int::class.java.classLoader) as? Int
        categoryId = parcel.readValue(Int::class.java.classLoader) as? Int
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        subCategoryId = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        price = parcel.readString()
        tags = parcel.readString()
        cityIds = parcel.readString()
        contactType = parcel.readString()
        countryCode = parcel.readString()
        mobile = parcel.readString()
        email = parcel.readString()
        website = parcel.readString()
        currencySymbol = parcel.readString()
        actionButtonName = parcel.readString()
        isPublish = parcel.readValue(Int::class.java.classLoader) as? Int
        isDraft = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     *to string
     */
    override fun toString(): String {
        return "AddMarketPlaceDateRequestKt(marketPlaceId=$marketPlaceId, categoryId=$categoryId, planId=$planId, " +
                "subCategoryId=$subCategoryId, title=$title, description=$description," +
                " price=$price, tags=$tags, cityIds=$cityIds, " +
                "contactType=$contactType, countryCode=$countryCode, mobile=$mobile, " +
                "email=$email, website=$website, currencySymbol=$currencySymbol," +
                " actionButtonName=$actionButtonName, isPublish=$isPublish, isDraft=$isDraft)"
    }

    /**
     * write to parcel
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag ahead of each Int, which lets readValue hand back either
        // the number or null.
        parcel.writeValue(marketPlaceId)
        parcel.writeValue(categoryId)
        parcel.writeValue(planId)
        parcel.writeString(subCategoryId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(price)
        parcel.writeString(tags)
        parcel.writeString(cityIds)
        parcel.writeString(contactType)
        parcel.writeString(countryCode)
        parcel.writeString(mobile)
        parcel.writeString(email)
        parcel.writeString(website)
        parcel.writeString(currencySymbol)
        parcel.writeString(actionButtonName)
        parcel.writeValue(isPublish)
        parcel.writeValue(isDraft)
    }

    /**
     *describe content may return 0
     */
    override fun describeContents(): Int {
        // No file descriptors are written, so no flags are reported.
        return 0
    }

    /**
     *class for creating parcelable
     */
    companion object CREATOR : Parcelable.Creator<AddMarketPlaceDateRequestKt> {
        /**
         * As a companion named CREATOR it is exposed as the static CREATOR field that Android
         * looks up to unparcel this class.
         */
        override fun createFromParcel(parcel: Parcel): AddMarketPlaceDateRequestKt {
            return AddMarketPlaceDateRequestKt(parcel)
        }

        override fun newArray(size: Int): Array<AddMarketPlaceDateRequestKt?> {
            return arrayOfNulls(size)
        }
    }
}
