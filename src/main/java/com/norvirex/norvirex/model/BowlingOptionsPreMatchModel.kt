/*
 * Pairs the option entries and graph points for a pre-match bowling view, filled by Gson from
 * option_config and graph_data, and parcels both lists in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BowlingOptionsPreMatchModel() : Parcelable {
    @SerializedName("option_config")
    @Expose
    var titleValueModel: ArrayList<TitleValueModel>? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: ArrayList<PlayerDataItem>? = null

    constructor(parcel: Parcel) : this() {
        // Each list is created empty before readList fills it, so a list that was null when
        // written returns as an empty list rather than null.
        titleValueModel = ArrayList()
        parcel.readList(titleValueModel as List<*>, TitleValueModel::class.java.classLoader)
        graphData = ArrayList()
        parcel.readList(graphData as List<*>, PlayerDataItem::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(titleValueModel)
        parcel.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static field of that name, which is where
     * the platform looks for the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<BowlingOptionsPreMatchModel> {
        override fun createFromParcel(parcel: Parcel): BowlingOptionsPreMatchModel {
            return BowlingOptionsPreMatchModel(parcel)
        }

        override fun newArray(size: Int): Array<BowlingOptionsPreMatchModel?> {
            return arrayOfNulls(size)
        }
    }
}
