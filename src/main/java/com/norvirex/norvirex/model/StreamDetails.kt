/*
 * Holds one stream's details, as parsed by Gson from the annotated JSON keys, and moves them
 * through an Android Parcel: three nullable strings followed by one int, read in the same order
 * they are written.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StreamDetails() : Parcelable {

    @SerializedName("streaming_url")
    @Expose
    var streamingUrl: String? = null

    @SerializedName("stream_name")
    @Expose
    var streamName: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("is_official")
    @Expose
    var isOfficial = 0

    constructor(parcel: Parcel) : this() {
        streamingUrl = parcel.readString()
        streamName = parcel.readString()
        status = parcel.readString()
        // readInt pairs with writeInt, so this field needs no boxing or cast.
        isOfficial = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamingUrl)
        parcel.writeString(streamName)
        parcel.writeString(status)
        parcel.writeInt(isOfficial)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field the platform looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<StreamDetails> {
        override fun createFromParcel(parcel: Parcel): StreamDetails {
            return StreamDetails(parcel)
        }

        override fun newArray(size: Int): Array<StreamDetails?> {
            return arrayOfNulls(size)
        }
    }
}
