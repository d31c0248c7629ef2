/*
 * Pairs a title with a list of TitleValueModel rows that Gson fills from the title and statistics
 * keys, and makes the pair Parcelable so YearlyInningsModel can nest it. The parcel constructor
 * reads the title and then the list, the same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearlyInningsModelDataOne() : Parcelable {
    @SerializedName("title")
    @Expose
     var title: String? = null

    @SerializedName("statistics")
    @Expose
    var statistics: ArrayList<TitleValueModel>?  = null

    constructor(parcel: Parcel) : this() {
        title = parcel?.readValue(String::class.java.classLoader) as String?
        statistics = ArrayList()
        // readList appends into the fresh list, so statistics is never null after unparceling, and
        // a null list written by writeList comes back empty.
        parcel?.readList(statistics, TitleValueModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeList(statistics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearlyInningsModelDataOne> {
        override fun createFromParcel(parcel: Parcel): YearlyInningsModelDataOne {
            return YearlyInningsModelDataOne(parcel)
        }

        override fun newArray(size: Int): Array<YearlyInningsModelDataOne?> {
            return arrayOfNulls(size)
        }
    }

}
