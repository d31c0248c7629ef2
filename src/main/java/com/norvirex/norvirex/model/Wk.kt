/*
 * Carries a dismissal-type label and a nullable wicket total parsed by Gson, and parcels them as a
 * string followed by a tagged value, which are read back in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Wk() : Parcelable {

    @SerializedName("dismiss_type_text")
    @Expose
    var dismissTypeText: String? = null

    @SerializedName("total_wickets")
    @Expose
    var totalWickets: Int? = null

    constructor(parcel: Parcel) : this() {
        dismissTypeText = parcel.readString()
        // readValue restores a null total as null; a value that is not an Int also becomes null
        // through the as? cast.
        totalWickets = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dismissTypeText)
        parcel.writeValue(totalWickets)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wk> {
        override fun createFromParcel(parcel: Parcel): Wk {
            return Wk(parcel)
        }

        override fun newArray(size: Int): Array<Wk?> {
            return arrayOfNulls(size)
        }
    }
}
