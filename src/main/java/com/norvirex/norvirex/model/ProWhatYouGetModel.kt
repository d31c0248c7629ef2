/*
 * Holds one card's id, title, description, image, background colour and type as Gson reads them,
 * and passes the card between components as a Parcelable. writeToParcel writes the id and then the
 * five strings, and the Parcel constructor reads them back in that exact order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One card of "what you get with Pro": title, text, image, background colour and the sample it opens. */
class ProWhatYouGetModel() : Parcelable {
    /**
     * Being non-null, it is parcelled with a plain writeInt; a card whose JSON has no id keeps the
     * default 0.
     */
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("background_color")
    var backgroundColor: String? = null

    @SerializedName("type")
    var type: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        description = parcel.readString()
        image = parcel.readString()
        backgroundColor = parcel.readString()
        type = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(image)
        dest.writeString(backgroundColor)
        dest.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProWhatYouGetModel> {
        override fun createFromParcel(parcel: Parcel): ProWhatYouGetModel = ProWhatYouGetModel(parcel)
        override fun newArray(size: Int): Array<ProWhatYouGetModel?> = arrayOfNulls(size)
    }
}
