/*
 * Models one row of graph data with team, inning, player, dismissal and bowling-type fields, read
 * from JSON by Gson and carried across Android components as a Parcelable. Fields are written in
 * declaration order and read back in that same order, so the two sequences must change together.
 * Nullable Ints go through writeValue and readValue so that null survives the trip, while the
 * non-null counts use plain writeInt and readInt.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypeGraph() : Parcelable {
    @Expose
    @SerializedName("team_id")
    var teamId: Int? = null

    @Expose
    @SerializedName("inning")
    var inning: Int? = null

    @Expose
    @SerializedName("player_id")
    var playerId: Int? = null

    @Expose
    @SerializedName("dismiss_type_id")
    var dismissTypeId: Int? = null

    @Expose
    @SerializedName("dismiss_id")
    var dismissId: Int? = null

    @Expose
    @SerializedName("dismiss_type")
    var dismissType: String? = null

    @Expose
    @SerializedName("total_count")
    var totalCount: Int = 0

    @Expose
    @SerializedName("dismisstype_type")
    var dismisstypeType: String? = null

    @Expose
    @SerializedName("total_wickets")
    var totalWickets: Int = 0

    @Expose
    @SerializedName("player_a_total_count")
    var totalCountPlayerA: Int = 0

    @Expose
    @SerializedName("player_b_total_count")
    var totalCountPlayerB: Int = 0

    @Expose
    @SerializedName("fielding_type")
    var fieldingType: String? = null

    @Expose
    @SerializedName("bowling_type_id")
    var bowlingTypeId: String? = null

    @Expose
    @SerializedName("bowling_type_name")
    var bowlingTypeName: String? = null
    @Expose
    @SerializedName("bowling_type_code")
    var bowlingTypeCode: String? = null

    constructor(parcel: Parcel) : this() {
        // A teamId written as null comes back from readValue as null, and as? Int keeps it null
        // instead of throwing; a teamId of 7 comes back as 7.
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        inning = parcel.readValue(Int::class.java.classLoader) as? Int
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissId = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissType = parcel.readString()
        // readInt here must line up with writeInt for totalCount; putting a readValue in its place
        // would misread the stream from this point on.
        totalCount = parcel.readInt()
        dismisstypeType = parcel.readString()
        totalWickets = parcel.readInt()
        totalCountPlayerA = parcel.readInt()
        totalCountPlayerB = parcel.readInt()
        fieldingType = parcel.readString()
        bowlingTypeId = parcel.readString()
        bowlingTypeName = parcel.readString()
        bowlingTypeCode = parcel.readString()

    }
    /**
     * Builds a row from only six values; teamId, playerId, dismissTypeId, dismisstypeType,
     * fieldingType and bowlingTypeCode stay null, and totalWickets and both player counts stay 0.
     */
    constructor(
        inning: Int?,
        dismissId: Int?,
        dismissType: String,
        totalCount: Int,
        bowlingTypeId: String,
        bowlingTypeName: String

    ) : this() {
        this.inning = inning
        this.dismissId = dismissId
        this.dismissType = dismissType
        this.totalCount = totalCount
        this.bowlingTypeId = bowlingTypeId
        this.bowlingTypeName = bowlingTypeName

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeValue(playerId)
        parcel.writeValue(dismissTypeId)
        parcel.writeValue(dismissId)
        // writeString accepts null, and readString returns it as null.
        parcel.writeString(dismissType)
        parcel.writeInt(totalCount)
        parcel.writeString(dismisstypeType)
        parcel.writeInt(totalWickets)
        parcel.writeInt(totalCountPlayerA)
        parcel.writeInt(totalCountPlayerB)
        parcel.writeString(fieldingType)
        parcel.writeString(bowlingTypeId)
        parcel.writeString(bowlingTypeName)
        parcel.writeString(bowlingTypeCode)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the class gets the static field Android uses to rebuild rows, including
     * rows inside lists read by readArrayList.
     */
    companion object CREATOR : Parcelable.Creator<OutTypeGraph> {
        override fun createFromParcel(parcel: Parcel): OutTypeGraph {
            return OutTypeGraph(parcel)
        }

        override fun newArray(size: Int): Array<OutTypeGraph?> {
            return arrayOfNulls(size)
        }
    }
}
