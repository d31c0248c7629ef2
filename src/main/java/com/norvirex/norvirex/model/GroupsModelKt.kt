/*
 * Models one group of a round with its teams, built from a JSON object or restored from a Parcel.
 * writeToParcel and the Parcel constructor share one field order: round id, round name, group id,
 * group name, selection byte, then teams. Equality and hashing use only groupId, ignoring case.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class GroupsModelKt():Parcelable{
    var roundId: Int = 0
    lateinit var roundName: String
    lateinit var groupId: String
    lateinit var groupName: String
    internal var teams: ArrayList<Team> = ArrayList()
    internal var isSelected: Boolean = false

    constructor(jsonObject: JSONObject):this(){
        roundId = jsonObject.optInt("round_id")
        roundName = jsonObject.optString("round_name")
        groupId = jsonObject.optString("group_id")
        groupName = jsonObject.optString("group_name")
        val jsonArrayTeams = jsonObject.optJSONArray("teams")
        // If "teams" is missing or not an array, teams stays empty; isSelected is never read from
        // JSON and stays false.
        if (jsonArrayTeams != null) {
            (0 until jsonArrayTeams.length()).map {
                Team(jsonArrayTeams.getJSONObject(it))
            }.forEach {
                teams.add(it)
            }
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roundId)
        parcel.writeString(roundName)
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
        parcel.writeList(teams)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        roundId = parcel.readInt()
        // A null string here throws, so the names must be set before writeToParcel.
        roundName = parcel.readString()!!
        groupId = parcel.readString()!!
        groupName = parcel.readString()!!
        isSelected = parcel.readByte() != 0.toByte()
        parcel.readList(teams, Team::class.java.classLoader)
    }

    /**
     * Named CREATOR so Parcel finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<GroupsModelKt> {
        override fun createFromParcel(parcel: Parcel): GroupsModelKt {
            return GroupsModelKt(parcel)
        }

        override fun newArray(size: Int): Array<GroupsModelKt?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        return if (other !is GroupsModelKt) {
            false
        } else groupId.equals(other.groupId,true)
    }

    override fun hashCode(): Int {
        // Lowercasing matches the case-insensitive equals, so "A1" and "a1" hash alike.
        return groupId.lowercase().hashCode()
    }
}
