/*
 * Pairs two players' batting-position chart data with one shared graph config, to compare player A
 * against player B. Gson fills the three fields from graph_config, player_a and player_b. The
 * Parcel constructor and writeToParcel move them in the same fixed order, so a new field must go
 * at the same place in both. CREATOR, exposed as a static field through @JvmField, is what Android
 * calls to rebuild the object.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingComparePlayingPositionGraph() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @Expose
    @SerializedName("player_a")
    var playerA: PlayingPositionGraphData? = null

    @Expose
    @SerializedName("player_b")
    var playerB: PlayingPositionGraphData? = null

    /**
     * Field order must match writeToParcel: config, player A, player B. A null written for any
     * field is read back as null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = parcel.readValue(GraphConfig::class.java.classLoader) as PlayingPositionGraphData?
        playerB = parcel.readValue(GraphConfig::class.java.classLoader) as PlayingPositionGraphData?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeValue(playerA)
        parcel.writeValue(playerB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BattingComparePlayingPositionGraph> =
            object : Parcelable.Creator<BattingComparePlayingPositionGraph> {
                override fun createFromParcel(parcel: Parcel): BattingComparePlayingPositionGraph {
                    return BattingComparePlayingPositionGraph(parcel)
                }

                override fun newArray(size: Int): Array<BattingComparePlayingPositionGraph?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
