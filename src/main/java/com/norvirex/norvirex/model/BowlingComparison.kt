/*
 * Bundles every section of a bowling comparison response into one Gson-mapped object that can be
 * passed through a Parcel. Gson fills the ten nullable properties from the keys in
 * @SerializedName, several of which differ from the property names, and a key missing from the
 * JSON leaves its property null. The Parcel constructor and writeToParcel share one fixed field
 * order, and CREATOR hands the Parcel to that constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingComparison() : Parcelable {
    @SerializedName("statistics")
    @Expose
    var statistics: Statistics? = null

    @SerializedName("type_of_wicket_graph_data")
    @Expose
    var typesOfWickets: TypesOfWicketsData? = null

    @SerializedName("wicket_match_info_graph_data")
    @Expose
    var wicketMatchInfoGraphGraphData: WicketMatchInfoGraphGraphData? = null

    @SerializedName("last_matches")
    @Expose
    var lastMatches: LastMatches? = null

    @SerializedName("badges_data")
    @Expose
    var badgesData: BadgesData? = null

    /**
     * Holds a nested BowlingCompareTypesOfRuns, so parceling this object also runs that object's
     * own writeToParcel and its own field order.
     */
    @SerializedName("types_of_runs_given_graph_data")
    @Expose
    var typesOfRunsGraphData: BowlingCompareTypesOfRuns? = null

    /**
     * Gson matches the key player_over_runs_graph_data, not the property name, so renaming the
     * property leaves parsing unchanged while editing the key does not.
     */
    @SerializedName("player_over_runs_graph_data")
    @Expose
    var bowlingPositionGraphData: BattingComparePlayingPositionGraph? = null

    @SerializedName("extras_graph_data")
    @Expose
    var extrasGraphData: ExtrasCompareGraphData? = null

    @SerializedName("out_between_balls_graph_data")
    @Expose
    var outBetweenBallsGraphData: OutBetweenGraphData? = null

    @SerializedName("wagon_wheel_graph_data")
    @Expose
    var compareWagonWheelData: CompareWagonWheelData? = null

    /**
     * Each readValue consumes one tagged entry, so the reads must stay in the order writeToParcel
     * uses; the class loader passed in is what readValue uses to find the stored object's creator.
     */
    constructor(parcel: Parcel) : this() {
        statistics = parcel.readValue(Statistics::class.java.classLoader) as Statistics?
        typesOfWickets = parcel.readValue(TypesOfWicketsData::class.java.classLoader) as TypesOfWicketsData?
        wicketMatchInfoGraphGraphData =
            parcel.readValue(WicketMatchInfoGraphGraphData::class.java.classLoader) as WicketMatchInfoGraphGraphData?
        lastMatches = parcel.readValue(LastMatches::class.java.classLoader) as LastMatches?
        badgesData = parcel.readValue(BadgesData::class.java.classLoader) as BadgesData?
        typesOfRunsGraphData = parcel.readValue(BowlingCompareTypesOfRuns::class.java.classLoader) as BowlingCompareTypesOfRuns?
        bowlingPositionGraphData =
            parcel.readValue(BattingComparePlayingPositionGraph::class.java.classLoader) as BattingComparePlayingPositionGraph?
        extrasGraphData = parcel.readValue(OutBetweenGraphData::class.java.classLoader) as ExtrasCompareGraphData?
        outBetweenBallsGraphData = parcel.readValue(OutBetweenGraphData::class.java.classLoader) as OutBetweenGraphData?
        compareWagonWheelData = parcel.readValue(CompareWagonWheelData::class.java.classLoader) as CompareWagonWheelData?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null property is written as a null tag and comes back as null, so no field needs a
        // default before parceling.
        parcel.writeValue(statistics)
        parcel.writeValue(typesOfWickets)
        parcel.writeValue(wicketMatchInfoGraphGraphData)
        parcel.writeValue(lastMatches)
        parcel.writeValue(badgesData)
        parcel.writeValue(typesOfRunsGraphData)
        parcel.writeValue(bowlingPositionGraphData)
        parcel.writeValue(extrasGraphData)
        parcel.writeValue(outBetweenBallsGraphData)
        parcel.writeValue(compareWagonWheelData)
    }

    /**
     * Zero means no file descriptors are flagged among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BowlingComparison> = object : Parcelable.Creator<BowlingComparison> {
            override fun createFromParcel(parcel: Parcel): BowlingComparison {
                return BowlingComparison(parcel)
            }

            override fun newArray(size: Int): Array<BowlingComparison?> {
                return arrayOfNulls(size)
            }
        }
    }
}
