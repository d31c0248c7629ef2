/*
 * Describes one legend entry: a title and a value, with display colours and a type. It is
 * parcelled as five strings through writeString and readString in a fixed order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelLegendsModel : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("value")
    @Expose
    var value: String? = ""

    /**
     * These fields have no SerializedName. Gson matches them by field name unless it is configured
     * to skip fields without Expose.
     */
    var itemColor: String? = ""
    var fontColor: String? = ""
    var type: String? = ""

    /**
     * Reads the strings in the order writeToParcel wrote them. A null that was written comes back
     * as null and replaces the empty default.
     */
    constructor(parcel: Parcel) {
        title = parcel.readString()
        value = parcel.readString()
        itemColor = parcel.readString()
        fontColor = parcel.readString()
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.writeString(itemColor)
        parcel.writeString(fontColor)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Leaves type at its empty-string default.
     */
    constructor(title: String?, value: String?, itemColor: String?, fontColor: String?) {
        this.title = title
        this.value = value
        this.itemColor = itemColor
        this.fontColor = fontColor
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field the framework requires, so no
     * JvmField is needed.
     */
    companion object CREATOR : Parcelable.Creator<WagonWheelLegendsModel> {
        override fun createFromParcel(parcel: Parcel): WagonWheelLegendsModel {
            return WagonWheelLegendsModel(parcel)
        }

        override fun newArray(size: Int): Array<WagonWheelLegendsModel?> {
            return arrayOfNulls(size)
        }
    }


}
