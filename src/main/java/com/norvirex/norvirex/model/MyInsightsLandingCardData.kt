/*
 * Holds one landing card's texts and flags, filled by Gson and moved between Android components by
 * a hand-written Parcelable. The Parcel constructor must read the nine fields in exactly the order
 * writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One card of the insights landing (my insights, claim the Pro T-shirt, partner shop): its header, text, media, colour and buttons; shown when isDisplay is 1. */
class MyInsightsLandingCardData() : Parcelable {
    /**
     * Nullable Int, so it is null when is_display is absent, which is distinct from 0.
     */
    @SerializedName("is_display")
    var isDisplay: Int? = null

    @SerializedName("header_text_1")
    var headerTextOne: String? = null

    @SerializedName("header_text_2")
    var headerTextTwo: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("footer_note")
    var footerNote: String? = null

    /**
     * The colour is kept as the server's text, and nothing here parses it.
     */
    @SerializedName("bg_color")
    var bgColor: String? = null

    @SerializedName("media_url")
    var mediaUrl: String? = null

    @SerializedName("primary_button_text")
    var primaryButtonText: String? = null

    @SerializedName("secondary_button_text")
    var secondaryButtonText: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue is used rather than readInt because writeValue records a null marker for a
        // missing isDisplay, and readInt would lose that null.
        isDisplay = parcel.readValue(Int::class.java.classLoader) as Int?
        headerTextOne = parcel.readString()
        headerTextTwo = parcel.readString()
        description = parcel.readString()
        footerNote = parcel.readString()
        bgColor = parcel.readString()
        mediaUrl = parcel.readString()
        primaryButtonText = parcel.readString()
        secondaryButtonText = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps a null isDisplay as null on the other side, and writeString does the
        // same for the text fields below.
        dest.writeValue(isDisplay)
        dest.writeString(headerTextOne)
        dest.writeString(headerTextTwo)
        dest.writeString(description)
        dest.writeString(footerNote)
        dest.writeString(bgColor)
        dest.writeString(mediaUrl)
        dest.writeString(primaryButtonText)
        dest.writeString(secondaryButtonText)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion named CREATOR is the static field Android looks up to rebuild the card from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyInsightsLandingCardData> {
        override fun createFromParcel(parcel: Parcel): MyInsightsLandingCardData = MyInsightsLandingCardData(parcel)
        override fun newArray(size: Int): Array<MyInsightsLandingCardData?> = arrayOfNulls(size)
    }
}
