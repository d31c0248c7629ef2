/*
 * Holds one gallery image URL and its selection flag, parceled as a string followed by one byte.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class GalleryModelKt() : Parcelable {
    /**
     * Must be set before writeToParcel, since reading an unset lateinit throws.
     */
    lateinit var url: String
    internal var isSelected = false

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()!!
        // Only 0 reads as false, matching the 1 or 0 that writeToParcel writes.
        isSelected = parcel.readByte() != 0.toByte()

    }

    constructor(url: String) : this() {
        this.url = url
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GalleryModelKt> {
        override fun createFromParcel(parcel: Parcel): GalleryModelKt {
            return GalleryModelKt(parcel)
        }

        override fun newArray(size: Int): Array<GalleryModelKt?> {
            return arrayOfNulls(size)
        }
    }

}
