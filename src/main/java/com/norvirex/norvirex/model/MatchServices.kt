/*
 * Holds one service title and its list of MatchServicesData entries, parsed by Gson and used for
 * each of the four services in MatchEcoSystemRateModel. The title is written first and the list
 * second, and the Parcel constructor reads them in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchServices() : Parcelable {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("data")
    var data: MutableList<MatchServicesData>? = null

    constructor(parcel: Parcel) : this() {
        // A title written as null is read back as null.
        title = parcel.readValue(String::class.java.classLoader) as String?
        // readList fills an existing list, so one is created first
        data = ArrayList<MatchServicesData>().also { parcel.readList(it, MatchServicesData::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        // writeList stores -1 for a null data list, and readList then adds nothing, so a null list
        // comes back as an empty one.
        dest.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchServices> {
        override fun createFromParcel(parcel: Parcel): MatchServices {
            return MatchServices(parcel)
        }

        override fun newArray(size: Int): Array<MatchServices?> {
            return arrayOfNulls(size)
        }
    }
}
