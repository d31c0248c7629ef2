/*
 * Holds a player's id, team id and name from JSON, plus an isEdited flag, and parcels them in a
 * fixed order. The two nullable Ints go through writeValue, the name is written as a string, and
 * the flag is written last as one byte.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerDetail() : Parcelable {

    @SerializedName("player_id")
    @Expose
    var playerId: Int? = 0

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = 0

    @SerializedName("player_name")
    @Expose
    var playerName: String? = ""

    /**
     * Has no JSON annotations; it is parceled as 1 or 0, and any non-zero byte reads back as true.
     */
    var isEdited: Boolean = false

    /**
     * Fields are read back in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        playerName = parcel.readString()
        isEdited = parcel.readByte() != 0.toByte()
    }

    /**
     * teamId stays at its default 0 and isEdited at false.
     */
    constructor(playerName: String?, playerId: Int) : this() {
        this.playerName = playerName
        this.playerId = playerId
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(playerId)
        parcel.writeValue(teamId)
        parcel.writeString(playerName)
        parcel.writeByte(if (isEdited) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerDetail> {
        override fun createFromParcel(parcel: Parcel): PlayerDetail {
            return PlayerDetail(parcel)
        }

        override fun newArray(size: Int): Array<PlayerDetail?> {
            return arrayOfNulls(size)
        }
    }
}
