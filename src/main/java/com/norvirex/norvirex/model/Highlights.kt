/*
 * Holds a list of highlight sections and a shared graph config, filled by Gson and passed as a
 * Parcelable. The list is written before the config, and the Parcel constructor reads them back in
 * that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Highlights model
 */
class Highlights() : Parcelable {

    @SerializedName("data")
    @Expose
    var highlightsData: List<HighlightsData>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        // highlightsData is a read-only List, so a mutable ArrayList is created here for readList
        // to fill; it is non-null after unparceling even if it was null when written.
        highlightsData = ArrayList<HighlightsData>()
        parcel.readList(highlightsData, HighlightsData::class.java.classLoader)
        // A null graphConfig on write reads back as null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(highlightsData)
        dest.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Highlights> = object : Parcelable.Creator<Highlights> {
            override fun createFromParcel(parcel: Parcel): Highlights {
                return Highlights(parcel)
            }

            override fun newArray(size: Int): Array<Highlights?> {
                return arrayOfNulls(size)
            }
        }
    }
}
