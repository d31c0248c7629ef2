/*
 * Has the same title-plus-list shape as YearlyInningsModelDataOne, but statistics holds plain
 * strings, which the parcel stores directly rather than as nested Parcelables. The parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearlyInningsModelDataTwo() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("statistics")
    @Expose
    var statistics: ArrayList<String>? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        statistics = ArrayList()
        // Starting from an empty list means an unparceled statistics is non-null even when a null
        // list was written.
        parcel.readList(statistics, String::class.java.classLoader)

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeList(statistics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearlyInningsModelDataTwo> {
        override fun createFromParcel(parcel: Parcel): YearlyInningsModelDataTwo {
            return YearlyInningsModelDataTwo(parcel)
        }

        override fun newArray(size: Int): Array<YearlyInningsModelDataTwo?> {
            return arrayOfNulls(size)
        }
    }
}
