/*
 * Holds one ball's record as Gson maps it from JSON keys, and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the fields in one
 * fixed order, which is not the declaration order. CREATOR is what the framework calls to rebuild
 * an instance through that constructor. isEdit has no Gson annotations, so it is not tied to any
 * JSON key and moves only through the parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverBall() : Parcelable {

    @Expose
    @SerializedName("ball")
    var ball: String = ""

    /**
     * isOut, currentOver, isBoundry and matchStatId are the only nullable fields, so they are the
     * ones parcelled with writeValue/readValue instead of writeInt/readInt.
     */
    @Expose
    @SerializedName("is_out")
    var isOut: Int? = 0

    @Expose
    @SerializedName("current_over")
    var currentOver: Int? = 0

    @Expose
    @SerializedName("is_boundry")
    var isBoundry: Int? = 0

    @Expose
    @SerializedName("extra_type_code")
    var extraTypeCode: String = ""

    @Expose
    @SerializedName("bowler_name")
    var bowlerName: String = ""

    @Expose
    @SerializedName("batsman_name")
    var batsmanName: String = ""

    @Expose
    @SerializedName("batsman_b_name")
    var batsmanBName: String = ""

    @Expose
    @SerializedName("match_stat_id")
    var matchStatId: Long? = 0

    @Expose
    @SerializedName("ball_type")
    var ballType: String = ""

    @Expose
    @SerializedName("run")
    var run: Int = 0

    @Expose
    @SerializedName("extra_run")
    var extraRun: Int = 0

    @Expose
    @SerializedName("extra_type_run")
    var extraTypeRun: Int = 0

    @Expose
    @SerializedName("extra_type_id")
    var extraTypeId: Int = 0

    @Expose
    @SerializedName("bowler_playerID")
    var bowlerPlayerID: Int = 0

    @Expose
    @SerializedName("SB_playerID")
    var sbPlayerID: Int = 0

    @Expose
    @SerializedName("NSB_playerID")
    var nsbPlayerID: Int = 0

    @Expose
    @SerializedName("dismiss_type_id")
    var dismissTypeId: Int = 0

    @Expose
    @SerializedName("inning")
    var inning: Int = 0

    @Expose
    @SerializedName("dap1_player_id")
    var DAP1Player: Int = 0

    @Expose
    @SerializedName("dap2_player_id")
    var DAP2Player: Int = 0

    @Expose
    @SerializedName("dismiss_player_id")
    var dismissPlayerId: Int = 0

    @Expose
    @SerializedName("team_id")
    var teamId: Int = 0

    @Expose
    @SerializedName("opposite_team_id")
    var oppositeTeamId: Int = 0


    @Expose
    @SerializedName("wagon_part")
    var wagonPart: Int = 0

    @Expose
    @SerializedName("wagon_degrees")
    var wagonDegrees: Int = 0

    @Expose
    @SerializedName("wagon_percentage")
    var wagonPercentage: Int = 0

    @Expose
    @SerializedName("DC_player_id")
    var dcPlayerId: Int = 0


    @Expose
    @SerializedName("fk_RS_playerID")
    var fkRSPlayerID: Int = 0

    @Expose
    @SerializedName("savedRuns")
    var savedRuns: Int = 0

    @Expose
    @SerializedName("fk_RM_playerID")
    var fkRMPlayerID: Int = 0

    @Expose
    @SerializedName("missedRuns")
    var missedRuns: Int = 0

    @Expose
    @SerializedName("isBrilliantCatch")
    var isBrilliantCatch: Int = 0

    var isEdit: Boolean = false

    /**
     * The sequence here is the wire format: the Parcel constructor reads the same sequence, so
     * adding, removing or moving a field must be copied there, or every later read lands on the
     * wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ball)
        parcel.writeInt(run)
        parcel.writeInt(extraRun)
        parcel.writeInt(extraTypeRun)
        // writeValue stores a type tag before the value, so null survives the trip: isOut = null
        // reads back as null, isOut = 1 reads back as 1.
        parcel.writeValue(isOut)
        parcel.writeValue(currentOver)
        parcel.writeValue(isBoundry)
        parcel.writeInt(extraTypeId)
        parcel.writeString(extraTypeCode)
        parcel.writeInt(bowlerPlayerID)
        parcel.writeString(bowlerName)
        parcel.writeInt(sbPlayerID)
        parcel.writeString(batsmanName)
        parcel.writeInt(nsbPlayerID)
        parcel.writeInt(dismissTypeId)
        parcel.writeString(batsmanBName)
        parcel.writeValue(matchStatId)
        parcel.writeInt(inning)
        parcel.writeInt(DAP1Player)
        parcel.writeInt(DAP2Player)
        parcel.writeInt(dismissPlayerId)
        parcel.writeInt(teamId)
        parcel.writeInt(oppositeTeamId)
        parcel.writeInt(wagonPart)
        parcel.writeInt(wagonDegrees)
        parcel.writeInt(wagonPercentage)
        parcel.writeInt(dcPlayerId)

        parcel.writeInt(fkRSPlayerID)
        parcel.writeInt(savedRuns)
        parcel.writeInt(fkRMPlayerID)
        parcel.writeInt(missedRuns)
        parcel.writeInt(isBrilliantCatch)
        parcel.writeString(ballType)
        // Stored as byte 1 for true and 0 for false; the constructor treats any non-zero byte as
        // true.
        parcel.writeByte(if (isEdit) 1.toByte() else 0.toByte())
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Calls the no-arg primary constructor first, so every field starts at its default and is then
     * overwritten in writeToParcel's order.
     */
    constructor(parcel: Parcel) : this() {
        // The non-null assertion throws NullPointerException if this slot holds a null string.
        ball = parcel.readString()!!
        run = parcel.readInt()
        extraRun = parcel.readInt()
        extraTypeRun = parcel.readInt()
        // as? gives null instead of throwing when the stored value is null or is not an Int.
        isOut = parcel.readValue(Int::class.java.classLoader) as? Int
        currentOver = parcel.readValue(Int::class.java.classLoader) as? Int
        isBoundry = parcel.readValue(Int::class.java.classLoader) as? Int
        extraTypeId = parcel.readInt()
        extraTypeCode = parcel.readString()!!
        bowlerPlayerID = parcel.readInt()
        bowlerName = parcel.readString()!!
        sbPlayerID = parcel.readInt()
        batsmanName = parcel.readString()!!
        nsbPlayerID = parcel.readInt()
        dismissTypeId = parcel.readInt()
        batsmanBName = parcel.readString()!!
        // Paired with writeValue(matchStatId); the stored Long tag, not this class loader, decides
        // the type that comes back.
        matchStatId = parcel.readValue(Long::class.java.classLoader) as? Long
        inning = parcel.readInt()
        DAP1Player = parcel.readInt()
        DAP2Player = parcel.readInt()
        dismissPlayerId = parcel.readInt()
        teamId = parcel.readInt()
        oppositeTeamId = parcel.readInt()
        wagonPart = parcel.readInt()
        wagonDegrees = parcel.readInt()
        wagonPercentage = parcel.readInt()
        dcPlayerId = parcel.readInt()
        fkRSPlayerID = parcel.readInt()
        savedRuns = parcel.readInt()
        fkRMPlayerID = parcel.readInt()
        missedRuns = parcel.readInt()
        isBrilliantCatch = parcel.readInt()
        ballType = parcel.readString()!!
        isEdit = parcel.readByte() != 0.toByte()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<OverBall> {
        override fun createFromParcel(parcel: Parcel): OverBall {
            return OverBall(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<OverBall?> {
            return arrayOfNulls(size)
        }
    }
}
