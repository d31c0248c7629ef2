/*
 * Describes one video item that Gson parses and that can be parceled between Android components.
 * The Parcel constructor reads the five fields in the same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InsightVideos( ) : Parcelable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("media")
    @Expose
    var media: String? = null

    /**
     * time comes from the JSON key "t" and starts at 0 rather than null. When Gson builds the
     * object through the no-argument constructor, a response without "t" leaves it at 0, but an
     * explicit JSON null sets it to null.
     */
    @SerializedName("t")
    @Expose
    var time: Int? = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(media)
        // writeValue lets a null time survive the round trip, and the constructor reads it back
        // with as? Int.
        parcel.writeValue(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        media = parcel.readString()
        time = parcel.readValue(Int::class.java.classLoader) as? Int
    }
    companion object CREATOR : Parcelable.Creator<InsightVideos> {
        override fun createFromParcel(parcel: Parcel): InsightVideos {
            return InsightVideos(parcel)
        }

        override fun newArray(size: Int): Array<InsightVideos?> {
            return arrayOfNulls(size)
        }
    }
}
