/*
 * Describes one tournament award given to a player of a team, as Gson reads it from JSON. The
 * nullable ids are parceled as plain ints, and the strings as nullable strings. The constructor
 * reads them back in the same interleaved order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetTournamentAwardListModel() : Parcelable {

    @SerializedName("tournament_award_mapping_id")
    @Expose
    var tournamentAwardMappingId: Int? = 0

    @SerializedName("tournament_id")
    @Expose
    var tournamentId: Int? =0

    @SerializedName("tournament_award_id")
    @Expose
    var tournamentAwardId: Int? = 0

    @SerializedName("award_type")
    @Expose
    var awardType: String? = null

    @SerializedName("award_text")
    @Expose
    var awardText: String? = null

    @SerializedName("player_id")
    @Expose
    var playerId: Int? = 0

    @SerializedName("player_name")
    @Expose
    var playerName: String? = null

    @SerializedName("player_mobile")
    @Expose
    var playerMobile: String? = null

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = 0

    @SerializedName("team_name")
    @Expose
    var teamName: String? = null

    constructor(parcel: Parcel) : this() {
        // readInt never yields null, so an id that was null before parceling comes back as 0. For
        // example, "player_id": null is written as 0 and read as 0.
        tournamentAwardMappingId = parcel.readInt()
        tournamentId = parcel.readInt()
        tournamentAwardId = parcel.readInt()
        // writeString and readString keep a null string as null. Ints and strings alternate, so
        // moving any one read shifts every later field.
        awardType = parcel.readString()
        awardText = parcel.readString()
        playerId = parcel.readInt()
        playerName = parcel.readString()
        playerMobile = parcel.readString()
        profilePhoto = parcel.readString()
        teamId = parcel.readInt()
        teamName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Always write an int so the layout matches the reading constructor
        parcel.writeInt(tournamentAwardMappingId ?: 0)
        parcel.writeInt(tournamentId ?: 0)
        parcel.writeInt(tournamentAwardId ?: 0)
        parcel.writeString(awardType)
        parcel.writeString(awardText)
        parcel.writeInt(playerId ?: 0)
        parcel.writeString(playerName)
        parcel.writeString(playerMobile)
        parcel.writeString(profilePhoto)
        parcel.writeInt(teamId ?: 0)
        // The last write must match the last read, teamName, in the constructor.
        parcel.writeString(teamName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetTournamentAwardListModel> {
        override fun createFromParcel(parcel: Parcel): GetTournamentAwardListModel {
            return GetTournamentAwardListModel(parcel)
        }

        override fun newArray(size: Int): Array<GetTournamentAwardListModel?> {
            return arrayOfNulls(size)
        }
    }

}
