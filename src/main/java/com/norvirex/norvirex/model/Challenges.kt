/*
 * Holds one challenge record linking a sender and a receiver, each with a player, a team, names,
 * mobiles and photos, plus int status values and display text. It can be filled three ways: Gson
 * can fill the annotated fields, the JSONObject constructor can copy them from a parsed response,
 * or the Parcel constructor can rebuild it. writeToParcel and the Parcel constructor handle the
 * same 29 values in one fixed order, and CREATOR calls that constructor. Any field that is added
 * or moved must change in both places at the same position, or every later value is read into the
 * wrong field.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import app.util.AppUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The empty primary constructor lets Gson build an instance and then set fields. Every field
 * starts as null, so on the Gson path any key missing from the JSON stays null.
 */
class ChallengesKt() : Parcelable {

    @SerializedName("arrange_match_id")
    @Expose
    var arrangeMatchId: Int? = null

    @SerializedName("from_player_id")
    @Expose
    var fromPlayerId: Int? = null

    @SerializedName("to_player_id")
    @Expose
    var toPlayerId: Int? = null

    @SerializedName("sender_team_id")
    @Expose
    var senderTeamId: Int? = null

    @SerializedName("receiver_team_id")
    @Expose
    var receiverTeamId: Int? = null

    @SerializedName("sender_team_name")
    @Expose
    var senderTeamName: String? = null

    @SerializedName("receiver_team_name")
    @Expose
    var receiverTeamName: String? = null

    /**
     * The JSONObject constructor stores 0 in isAccept, isReject and isExpire when a key is missing
     * or not numeric. The Gson path leaves them null, so readers must handle both null and 0.
     */
    @SerializedName("is_accept")
    @Expose
    var isAccept: Int? = null

    @SerializedName("is_reject")
    @Expose
    var isReject: Int? = null

    @SerializedName("is_expire")
    @Expose
    var isExpire: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("created_date")
    @Expose
    var createdDate: String? = null

    @SerializedName("sender_name")
    @Expose
    var senderName: String? = null

    @SerializedName("receiver_name")
    @Expose
    var receiverName: String? = null

    @SerializedName("sender_mobile")
    @Expose
    var senderMobile: String? = null

    @SerializedName("receiver_mobile")
    @Expose
    var receiverMobile: String? = null

    @SerializedName("sender_photo")
    @Expose
    var senderPhoto: String? = null

    @SerializedName("receiver_photo")
    @Expose
    var receiverPhoto: String? = null

    @SerializedName("sender_team_photo")
    @Expose
    var senderTeamPhoto: String? = null

    @SerializedName("receiver_team_photo")
    @Expose
    var receiverTeamPhoto: String? = null

    @SerializedName("statement")
    @Expose
    var statement: String? = null

    @SerializedName("ago")
    @Expose
    var ago: String? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("team_name")
    @Expose
    var teamName: String? = null

    @SerializedName("team_a_name")
    @Expose
    var teamNameA: String? = null

    @SerializedName("team_b_name")
    @Expose
    var teamNameB: String? = null

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null

    /**
     * Unlike the other ids, which are Int, teamId is a String in the JSON constructor and in the
     * Parcel code as well.
     */
    @SerializedName("team_id")
    @Expose
    var teamId: String? = null

    /**
     * optInt and optString never throw on a missing key. They return 0 and an empty string
     * instead, so no field is null after this constructor runs. This differs from the Gson path,
     * where absent keys stay null.
     */
    constructor(dataObject: JSONObject) : this() {
        arrangeMatchId = dataObject.optInt("arrange_match_id")
        fromPlayerId = dataObject.optInt("from_player_id")
        toPlayerId = dataObject.optInt("to_player_id")
        senderTeamId = dataObject.optInt("sender_team_id")
        receiverTeamId = dataObject.optInt("receiver_team_id")
        senderTeamName = dataObject.optString("sender_team_name")
        receiverTeamName = dataObject.optString("receiver_team_name")
        isAccept = dataObject.optInt("is_accept")
        isReject = dataObject.optInt("is_reject")
        isExpire = dataObject.optInt("is_expire")
        status = dataObject.optString("status")
        senderName = dataObject.optString("sender_name")
        receiverName = dataObject.optString("receiver_name")
        senderMobile = dataObject.optString("sender_mobile")
        receiverMobile = dataObject.optString("receiver_mobile")
        senderPhoto = dataObject.optString("sender_photo")
        receiverPhoto = dataObject.optString("receiver_photo")
        senderTeamPhoto = dataObject.optString("sender_team_photo")
        receiverTeamPhoto = dataObject.optString("receiver_team_photo")
        statement = dataObject.optString("statement")
        ago = dataObject.optString("ago")
        mobile = dataObject.optString("mobile")
        logo = dataObject.optString("logo")
        teamName = dataObject.optString("team_name")
        teamNameA = dataObject.optString("team_a_name")
        teamNameB = dataObject.optString("team_b_name")
        profilePhoto = dataObject.optString("profile_photo")
        // createdDate is not the raw JSON text. It is whatever AppUtils.formatDate returns for the
        // raw string and the two pattern strings. The first pattern matches text such as
        // 2021-03-05T14:30:00, so Gson-filled and JSON-filled objects can hold differently shaped
        // dates.
        createdDate = AppUtils.formatDate(dataObject.optString("created_date"),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm a")
        teamId =  dataObject.optString("team_id")
    }

    /**
     * writeValue stores a type tag before each value, so null Ints and Strings survive the round
     * trip. createdDate is written right after status here, not where it is declared, and the
     * Parcel constructor must keep that same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(arrangeMatchId)
        dest.writeValue(fromPlayerId)
        dest.writeValue(toPlayerId)
        dest.writeValue(senderTeamId)
        dest.writeValue(receiverTeamId)
        dest.writeValue(senderTeamName)
        dest.writeValue(receiverTeamName)
        dest.writeValue(isAccept)
        dest.writeValue(isReject)
        dest.writeValue(isExpire)
        dest.writeValue(status)
        dest.writeValue(createdDate)
        dest.writeValue(senderName)
        dest.writeValue(receiverName)
        dest.writeValue(senderMobile)
        dest.writeValue(receiverMobile)
        dest.writeValue(senderPhoto)
        dest.writeValue(receiverPhoto)
        dest.writeValue(senderTeamPhoto)
        dest.writeValue(receiverTeamPhoto)
        dest.writeValue(statement)
        dest.writeValue(ago)
        dest.writeValue(mobile)
        dest.writeValue(logo)
        dest.writeValue(teamName)
        dest.writeValue(teamNameA)
        dest.writeValue(teamNameB)
        dest.writeValue(profilePhoto)
        dest.writeValue(teamId)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which holds because only
     * Ints and Strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Reads values in the same order as writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        // Int::class.javaPrimitiveType!!.classLoader and String::class.java.classLoader are both
        // null on the JVM, because int is primitive and String is a boot class. readValue still
        // decodes these values, because Integer and String are built-in Parcel types that need no
        // loader. The casts to Int? and String? fail if the write order and the read order drift
        // apart.
        arrangeMatchId = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        fromPlayerId = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        toPlayerId = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        senderTeamId = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        receiverTeamId = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        senderTeamName = parcel.readValue(String::class.java.classLoader) as String?
        receiverTeamName = parcel.readValue(String::class.java.classLoader) as String?
        isAccept = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        isReject = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        isExpire = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?
        status = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        senderName = parcel.readValue(String::class.java.classLoader) as String?
        receiverName = parcel.readValue(String::class.java.classLoader) as String?
        senderMobile = parcel.readValue(String::class.java.classLoader) as String?
        receiverMobile = parcel.readValue(String::class.java.classLoader) as String?
        senderPhoto = parcel.readValue(String::class.java.classLoader) as String?
        receiverPhoto = parcel.readValue(String::class.java.classLoader) as String?
        senderTeamPhoto = parcel.readValue(String::class.java.classLoader) as String?
        receiverTeamPhoto = parcel.readValue(String::class.java.classLoader) as String?
        statement = parcel.readValue(String::class.java.classLoader) as String?
        ago = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        logo = parcel.readValue(String::class.java.classLoader) as String?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        teamNameA = parcel.readValue(String::class.java.classLoader) as String?
        teamNameB = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        teamId = parcel.readValue(String::class.java.classLoader) as String?
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChallengesKt> = object : Parcelable.Creator<ChallengesKt> {

            // Rebuilding goes through the Parcel constructor, so createFromParcel depends on the
            // parcel having been produced by writeToParcel of this class.
            override fun createFromParcel(`in`: Parcel): ChallengesKt {
                return ChallengesKt(`in`)
            }

            // Parcel uses newArray to build typed arrays of this class; every slot is null until
            // it is filled.
            override fun newArray(size: Int): Array<ChallengesKt?> {
                return arrayOfNulls(size)
            }

        }
    }
}
