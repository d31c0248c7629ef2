/*
 * Compares the playing-style charts of two players under one graph config. Gson loads it from
 * graph_config, player_a and player_b, and it is carried between Android components as a
 * Parcelable. The config travels as a tagged value and each player's list as a Parcel list. They
 * are read back in the order written (config, player A, player B), which differs from the order
 * the fields are declared.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingComparePlayingStyleGraph() : Parcelable {

    @Expose
    @SerializedName("player_a")
    var playerA: List<PlayingStyleGraph>? = null

    @Expose
    @SerializedName("player_b")
    var playerB: List<PlayingStyleGraph>? = null

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java?.classLoader) as GraphConfig?
        playerA = ArrayList<PlayingStyleGraph>()
        parcel.readList(playerA,PlayingStyleGraph::class.java.classLoader)
        playerB = ArrayList<PlayingStyleGraph>()
        parcel.readList(playerB,PlayingStyleGraph::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(playerA)
        parcel.writeList(playerB)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BattingComparePlayingStyleGraph> =
            object : Parcelable.Creator<BattingComparePlayingStyleGraph> {
                override fun createFromParcel(parcel: Parcel): BattingComparePlayingStyleGraph? {
                    return BattingComparePlayingStyleGraph(parcel)
                }

                override fun newArray(size: Int): Array<BattingComparePlayingStyleGraph?>? {
                    return arrayOfNulls(size)
                }
            }
    }
}
