/*
 * Holds one looking-for post as a row for a multi-item list adapter. It can be built from a server
 * JSON object or rebuilt from a Parcel. The JSON constructor fills every field from snake_case
 * keys and fixes the item type at DEFAULT_ITEM_TYPE. The Parcel constructor and writeToParcel
 * carry the same fields in one fixed order, so the two must always be changed together. The three
 * id lists start empty, and both constructors only ever append to them.
 */
package com.norvirex.norvirex.lookingfor.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import app.util.AppUtils
import org.json.JSONObject

class LookingFor() : Parcelable, MultiItemEntity {

    var userId: Int? = 0
    /**
     * Private so the adapter reads it only through getItemType. It is 0 after the no-argument
     * constructor, and the setter takes a non-null Int, which keeps the !! in getItemType from
     * failing.
     */
    private var itemType: Int? = 0
    var userName: String? = ""
    var lookingForId: String? = ""
    var profilePhoto: String? = ""
    var countryCode: String? = ""
    var mobile: String? = ""
    var type: String? = ""
    var text: String? = ""
    var howToContact: String? = ""
    var timeAgo: String? = ""
    var typeIcon: String? = ""
    var typeColor: String? = ""
    var shareText: String? = ""
    var isPro: Int? = 0
    var isClosed = false
    var typeDisplay: String? = ""
    var comment: String? = ""
    var ballTypeIds: ArrayList<Int> = arrayListOf()
    var cityIds: ArrayList<Int> = arrayListOf()
    var groundIds: ArrayList<Int> = arrayListOf()

    override fun getItemType(): Int {
        return itemType!!
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a different order or field
     * count would shift every later value. readList appends into the empty lists that this() has
     * just created.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        itemType = parcel.readInt()
        lookingForId = parcel.readString()
        userName = parcel.readString()
        profilePhoto = parcel.readString()
        countryCode = parcel.readString()
        mobile = parcel.readString()
        type = parcel.readString()
        text = parcel.readString()
        howToContact = parcel.readString()
        timeAgo = parcel.readString()
        typeIcon = parcel.readString()
        typeColor = parcel.readString()
        shareText = parcel.readString()
        typeDisplay = parcel.readString()
        comment = parcel.readString()
        isPro = parcel.readInt()
        // isClosed travels as a single byte, and any nonzero byte reads back as true, matching the
        // 1 or 0 written below.
        isClosed = parcel.readByte() != 0.toByte()
        parcel.readList(cityIds as List<*>, Int::class.java.classLoader)
        parcel.readList(groundIds as List<*>, Int::class.java.classLoader)
        parcel.readList(ballTypeIds as List<*>, Int::class.java.classLoader)
    }

    /**
     * Missing keys fall back to org.json defaults: optInt gives 0, optString gives an empty string
     * and optBoolean gives false here, so no String field ends up null on this path.
     */
    constructor(json: JSONObject) : this() {
        setItemType(DEFAULT_ITEM_TYPE)
        userId = json.optInt("user_id")
        lookingForId = json.optString("_id")
        userName = json.optString("user_name")
        profilePhoto = json.optString("profile_photo")
        countryCode = json.optString("country_code")
        mobile = json.optString("mobile")
        type = json.optString("type")
        text = json.optString("text")
        howToContact = json.optString("how_to_contact")
        timeAgo = json.optString("time_ago")
        typeIcon = json.optString("type_icon")
        // typeColor is overwritten only when AppUtils.isNotEmpty accepts the value; otherwise it
        // keeps its initial empty string.
        if (AppUtils.isNotEmpty(json.optString("type_color"))) {
            typeColor = json.optString("type_color")
        }
        shareText = json.optString("share_text")
        isPro = json.optInt("is_pro")
        isClosed = json.optBoolean("is_closed", false)
        // typeDisplay reads the same "type" key as type, so both start out equal.
        typeDisplay = json.optString("type")
        comment = json.optString("comment")

        // Each id array is optional, and a missing or empty array leaves its list empty. Every
        // element is cast straight to Int, so an entry like 3.0 or "3" (parsed as Double or
        // String) throws ClassCastException and aborts construction.
        var jsonArrayBallType = json.optJSONArray("ball_type_id")
        if (jsonArrayBallType != null && jsonArrayBallType.length() > 0) {
            var n = jsonArrayBallType.length()
            for (i in 0 until n) {
                ballTypeIds?.add(jsonArrayBallType.get(i) as Int)
            }
        }
        var jsonArrayCity = json.optJSONArray("city_id")
        if (jsonArrayCity != null && jsonArrayCity.length() > 0) {
            var n = jsonArrayCity.length()
            for (i in 0 until n) {
                cityIds?.add(jsonArrayCity.get(i) as Int)
            }
        }

        var jsonArrayGround = json.optJSONArray("ground_id")
        if (jsonArrayGround != null && jsonArrayGround.length() > 0) {
            var n = jsonArrayGround.length()
            for (i in 0 until n) {
                groundIds?.add(jsonArrayGround.get(i) as Int)
            }
        }


    }

    /**
     * This order is the wire format read back by the Parcel constructor. The lists go city,
     * ground, then ball type, which differs from their declaration order, and the reads must match
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userId?.let { parcel.writeInt(it) }
        itemType?.let { parcel.writeInt(it) }
        parcel.writeString(lookingForId)
        parcel.writeString(userName)
        parcel.writeString(profilePhoto)
        parcel.writeString(countryCode)
        parcel.writeString(mobile)
        parcel.writeString(type)
        parcel.writeString(text)
        parcel.writeString(howToContact)
        parcel.writeString(timeAgo)
        parcel.writeString(typeIcon)
        parcel.writeString(typeColor)
        parcel.writeString(shareText)
        parcel.writeString(typeDisplay)
        parcel.writeString(comment)
        isPro?.let { parcel.writeInt(it) }
        parcel.writeByte(if (isClosed) 1 else 0)
        parcel.writeList(cityIds)
        parcel.writeList(groundIds)
        parcel.writeList(ballTypeIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the Parcelable.Creator as the class's static CREATOR field
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LookingFor> {

        /**
         * Item type given to every post built from JSON; getItemType reports it to the adapter to
         * pick the row layout.
         */
        val DEFAULT_ITEM_TYPE = 2

        override fun createFromParcel(`in`: Parcel): LookingFor {
            return LookingFor(`in`)
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<LookingFor?> {
            return Array(size) { null }
        }

    }

}
