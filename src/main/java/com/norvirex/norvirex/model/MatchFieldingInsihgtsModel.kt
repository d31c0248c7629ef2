/*
 * Carries fielding-insight text and the per-innings DCDataInning list, parsed by Gson and passed
 * as a Parcelable. The Parcel constructor reads the three strings and then the list, in the order
 * writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchFieldingInsihgtsModel() : Parcelable {
    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("help_text")
    var helpText: String? = ""

    @Expose
    @SerializedName("share_text")
    var shareText: String? = ""

    /**
     * The Parcel constructor fills this default list in place with readList. A null written here
     * comes back as an empty list, because writeList stores -1 and readList then adds nothing.
     */
    @Expose
    @SerializedName("inning")
    var inning: MutableList<DCDataInning>? = arrayListOf()

    /**
     * A string written as null (Gson sets null when the JSON holds an explicit null, despite the
     * empty defaults) is read back as null.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        helpText = parcel.readValue(String::class.java.classLoader) as String?
        shareText = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(inning, DCDataInning::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(helpText)
        dest.writeValue(shareText)
        dest.writeList(inning)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchFieldingInsihgtsModel> {
        override fun createFromParcel(parcel: Parcel): MatchFieldingInsihgtsModel {
            return MatchFieldingInsihgtsModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchFieldingInsihgtsModel?> {
            return arrayOfNulls(size)
        }
    }
}
