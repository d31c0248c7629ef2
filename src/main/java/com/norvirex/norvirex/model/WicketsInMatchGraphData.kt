/*
 * Groups wicket graph points into five lists that Gson reads from the keys one, two, three, four
 * and all. Each list is parcelled with writeList and restored with readArrayList in the order all,
 * one, two, three, four. That order differs from the declaration order, so the constructor and
 * writeToParcel must keep the same sequence.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WicketsInMatchGraphData(): Parcelable {

    @SerializedName("one")
    @Expose
    var one: List<WicketMatchInfoGraph>? = null

    @SerializedName("two")
    @Expose
    var two: List<WicketMatchInfoGraph>? = null

    @SerializedName("three")
    @Expose
    var three: List<WicketMatchInfoGraph>? = null

    @SerializedName("four")
    @Expose
    var four: List<WicketMatchInfoGraph>? = null

    @SerializedName("all")
    @Expose
    var all: List<WicketMatchInfoGraph>? = null


    constructor(parcel: Parcel) : this() {
        // Reads all first because writeToParcel writes it first. Each call yields an ArrayList, or
        // null if that list was null when written, so a list whose JSON key was absent is still
        // null after parcelling.
        all =  parcel.readArrayList(WicketMatchInfoGraph::class.java.classLoader) as MutableList<WicketMatchInfoGraph>?
        one =  parcel.readArrayList(WicketMatchInfoGraph::class.java.classLoader) as MutableList<WicketMatchInfoGraph>?
        two =  parcel.readArrayList(WicketMatchInfoGraph::class.java.classLoader) as MutableList<WicketMatchInfoGraph>?
        three =  parcel.readArrayList(WicketMatchInfoGraph::class.java.classLoader) as MutableList<WicketMatchInfoGraph>?
        four =  parcel.readArrayList(WicketMatchInfoGraph::class.java.classLoader) as MutableList<WicketMatchInfoGraph>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeList writes the list length and then each element through writeValue, so
        // WicketMatchInfoGraph elements must be a type Parcel can write. A null list is written as
        // length -1.
        parcel.writeList(all)
        parcel.writeList(one)
        parcel.writeList(two)
        parcel.writeList(three)
        parcel.writeList(four)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WicketsInMatchGraphData> = object : Parcelable.Creator<WicketsInMatchGraphData> {
            override fun createFromParcel(parcel: Parcel): WicketsInMatchGraphData {
                return WicketsInMatchGraphData(parcel)
            }

            // Returns a typed array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<WicketsInMatchGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
