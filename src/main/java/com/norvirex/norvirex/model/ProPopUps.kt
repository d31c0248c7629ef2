/*
 * Holds the four texts of a pop-up, read by Gson from title, description, positive_button and
 * negative_button, and passes them between components as a Parcelable. All four are written with
 * writeString and read back in the same order, so reordering only one side swaps the texts without
 * any error.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The pop-up shown on the sample (trial) insights: title, text and its two buttons. */
class ProPopUps() : Parcelable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("positive_button")
    var positiveButton: String? = null

    @SerializedName("negative_button")
    var negativeButton: String? = null

    constructor(parcel: Parcel) : this() {
        // A string that was null when written comes back as null here.
        title = parcel.readString()
        description = parcel.readString()
        positiveButton = parcel.readString()
        negativeButton = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(positiveButton)
        dest.writeString(negativeButton)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProPopUps> {
        override fun createFromParcel(parcel: Parcel): ProPopUps = ProPopUps(parcel)
        override fun newArray(size: Int): Array<ProPopUps?> = arrayOfNulls(size)
    }
}
