/*
 * Holds pop-up content (type, relevance flag, icon, two button texts, message, color) plus city
 * and ground id lists. Gson fills it from JSON using the @SerializedName keys. It can also be
 * passed between Android components as a Parcelable. The Parcel constructor mirrors writeToParcel
 * one for one, so any field added to one must be added to the other at the same position.
 */
package com.norvirex.norvirex.lookingfor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LookingPostAddPopUp() : Parcelable {

    @SerializedName("type_id")
    @Expose
    var typeId: String? = null

    @SerializedName("city_id")
    @Expose
    var cityIds: ArrayList<Int>? = arrayListOf()

    @SerializedName("ground_id")
    @Expose
    var groundIds: ArrayList<Int>? = arrayListOf()

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("is_relevant")
    @Expose
    var isRelevant: Int? = null

    @SerializedName("icon")
    @Expose
    var icon: String? = null

    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = null

    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null

    /**
     * isRelevant goes through writeValue and readValue so a null survives the round trip, and the
     * as? cast turns anything other than an Int into null. The List<*> casts rely on this() having
     * just set both lists to non-null empty lists, which readList then appends into.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        isRelevant = parcel.readValue(Int::class.java.classLoader) as? Int
        icon = parcel.readString()
        primaryButtonText = parcel.readString()
        secondaryButtonText = parcel.readString()
        message = parcel.readString()
        color = parcel.readString()
        parcel.readList(cityIds as List<*>, Int::class.java.classLoader)
        parcel.readList(groundIds as List<*>, Int::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeValue(isRelevant)
        parcel.writeString(icon)
        parcel.writeString(primaryButtonText)
        parcel.writeString(secondaryButtonText)
        parcel.writeString(message)
        parcel.writeString(color)
        parcel.writeList(cityIds)
        parcel.writeList(groundIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LookingPostAddPopUp> {
        override fun createFromParcel(parcel: Parcel): LookingPostAddPopUp {
            return LookingPostAddPopUp(parcel)
        }

        override fun newArray(size: Int): Array<LookingPostAddPopUp?> {
            // arrayOfNulls gives the typed, all-null array that Parcelable.Creator expects.
            return arrayOfNulls(size)
        }
    }

}
