/*
 * Holds five optional strings from a JSON offer payload, filled by Gson through the serialized
 * names, and lets Android pass an instance between components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because values are read back by position,
 * not by name.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OfferData() : Parcelable {
    @SerializedName("first_image")
    @Expose
    var firstImage: String? = null

    @SerializedName("second_image")
    @Expose
    var secondImage: String? = null

    @SerializedName("first_image_text")
    @Expose
    var firstImageText: String? = null

    @SerializedName("second_image_text")
    @Expose
    var secondImageText: String? = null

    @SerializedName("footer_text")
    @Expose
    var footerText: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping two lines here
     * without swapping them there would put the second image in the first image's slot.
     */
    constructor(parcel: Parcel) : this() {
        // A field written as null is read back as null.
        firstImage = parcel.readValue(String::class.java.classLoader) as String?
        secondImage = parcel.readValue(String::class.java.classLoader) as String?
        firstImageText = parcel.readValue(String::class.java.classLoader) as String?
        secondImageText = parcel.readValue(String::class.java.classLoader) as String?
        footerText = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each value with its type, so nulls are encoded and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(firstImage)
        dest.writeValue(secondImage)
        dest.writeValue(firstImageText)
        dest.writeValue(secondImageText)
        dest.writeValue(footerText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OfferData> {
        override fun createFromParcel(parcel: Parcel): OfferData {
            return OfferData(parcel)
        }

        override fun newArray(size: Int): Array<OfferData?> {
            return arrayOfNulls(size)
        }
    }
}
