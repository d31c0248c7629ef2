/*
 * Gson reads a review from JSON, and the Parcel methods flatten and rebuild it, writing and
 * reading the five fields in one fixed order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A member's review of Pro: name, photo, Pro badge, star rating and the review text. */
class Testimonials() : Parcelable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("profile_photo")
    var profilePhoto: String? = null

    @SerializedName("is_player_pro")
    var isPlayerPro: Int? = null

    @SerializedName("ratting")
    var ratting: Int? = null

    @SerializedName("body_content")
    var bodyContent: String? = null

    /**
     * Reads in the same order writeToParcel writes, so changing one side alone shifts every later
     * read.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        profilePhoto = parcel.readString()
        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as Int?
        ratting = parcel.readValue(Int::class.java.classLoader) as Int?
        bodyContent = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(profilePhoto)
        // writeValue tags the value with its type, so a null Int comes back as null rather than 0.
        dest.writeValue(isPlayerPro)
        dest.writeValue(ratting)
        dest.writeString(bodyContent)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild it.
     */
    companion object CREATOR : Parcelable.Creator<Testimonials> {
        override fun createFromParcel(parcel: Parcel): Testimonials = Testimonials(parcel)
        override fun newArray(size: Int): Array<Testimonials?> = arrayOfNulls(size)
    }
}
