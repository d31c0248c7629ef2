/*
 * Describes one story item, as parsed by Gson from the annotated JSON keys, and copies it through
 * an Android Parcel. The nullable strings use readString and writeString, and the three Int fields
 * are boxed with writeValue and readValue, all interleaved in one fixed order both ways.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoryHome() : Parcelable {

    @SerializedName("_id")
    @Expose
    var id: String ?= null

    @SerializedName("type")
    @Expose
    var type: String ?= null

    /**
     * -1 remains when the JSON omits the key, since Gson only overwrites the fields it finds.
     */
    @SerializedName("type_code")
    @Expose
    var typeCode: Int = -1

    @SerializedName("type_id")
    @Expose
    var typeId: Int = -1

    @SerializedName("icon")
    @Expose
    var icon: String ?= null

    @SerializedName("is_viewed")
    @Expose
    var isViewed: Int = 0

    @SerializedName("hash_code")
    @Expose
    var hashCode: String ?= null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        // writeValue stored a boxed Int at this position, so the cast holds only while the write
        // side and this read stay aligned.
        typeCode = parcel.readValue(Int::class.java.classLoader) as Int
        typeId = parcel.readValue(Int::class.java.classLoader) as Int
        icon = parcel.readString()
        isViewed = parcel.readValue(Int::class.java.classLoader) as Int
        hashCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeValue(typeCode)
        parcel.writeValue(typeId)
        parcel.writeString(icon)
        parcel.writeValue(isViewed)
        parcel.writeString(hashCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoryHome> {
        override fun createFromParcel(parcel: Parcel): StoryHome {
            return StoryHome(parcel)
        }

        override fun newArray(size: Int): Array<StoryHome?> {
            return arrayOfNulls(size)
        }
    }}
