/*
 * Carries the data for a wagon wheel screen: match info, per-player data and two lists of
 * WagonWheelDataItem, one for the wheel and one read from "graph_data" for the runs-by-type graph.
 * Gson fills it from JSON, and it is passed on as a Parcel. writeToParcel writes matchInfo with
 * writeValue and then the three lists with writeList, and the Parcel constructor reads them back
 * in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelData : Parcelable {
    @Expose
    @SerializedName("match_info")
    var matchInfo: MatchInfo? = null
    @Expose
    @SerializedName("player_data")
    var playerData: List<PlayerDataItem>? = null
    @Expose
    @SerializedName("wagon_wheel_data")
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    @Expose
    @SerializedName("graph_data")
    var typeOfRunsGraphData: List<WagonWheelDataItem>? = null

    constructor(parcel: Parcel) {
        // A matchInfo written as null is read back as null.
        matchInfo = parcel.readValue(MatchInfo::class.java.classLoader) as MatchInfo?
        // the lists are created here so that readList has something to fill
        playerData = ArrayList<PlayerDataItem>()
        // A list written as null by writeList adds no items here, so it reads back as an empty
        // list rather than null.
        parcel.readList(playerData, PlayerDataItem::class.java.classLoader)
        wagonWheelData = ArrayList<WagonWheelDataItem>()
        parcel.readList(wagonWheelData as List<*>, WagonWheelDataItem::class.java.classLoader)
        typeOfRunsGraphData = ArrayList<WagonWheelDataItem>()
        parcel.readList(typeOfRunsGraphData, WagonWheelDataItem::class.java.classLoader)
    }

    /**
     * All properties start null until Gson or the caller fills them.
     */
    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Keep this order in step with the Parcel constructor.
        dest.writeValue(matchInfo)
        dest.writeList(playerData)
        dest.writeList(wagonWheelData)
        dest.writeList(typeOfRunsGraphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WagonWheelData> = object : Parcelable.Creator<WagonWheelData> {
            override fun createFromParcel(parcel: Parcel): WagonWheelData {
                return WagonWheelData(parcel)
            }

            override fun newArray(size: Int): Array<WagonWheelData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
