/*
 * Holds a player's yearly story as Gson decodes it from JSON keys such as story_year and batting,
 * and carries it between Android components as a Parcelable. Five sections use
 * YearlyInningsModelDataOne, a title with TitleValueModel rows. Three use
 * YearlyInningsModelDataTwo, a title with plain strings, and all eight are nested Parcelables.
 * writeToParcel and the parcel constructor must walk the fields in the same order, because parcel
 * values carry no names and each read takes the next value. Android rebuilds instances through
 * CREATOR, which hands off to the parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-arg constructor leaves every field null until Gson or the parcel constructor fills it.
 */
class YearlyInningsModel() : Parcelable {
    @SerializedName("story_year")
    @Expose
     var storyYear: String? = null

    @SerializedName("story_duration")
    @Expose
    var storyDuration: Int? = null

    @SerializedName("story_bg")
    @Expose
    var storyBg: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("player_name")
    @Expose
    var playerName: String? = null

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null

    @SerializedName("batting")
    @Expose
    var batting: YearlyInningsModelDataOne? = null

    @SerializedName("bowling")
    @Expose
    var bowling: YearlyInningsModelDataOne? = null

    @SerializedName("gamification_list")
    @Expose
    var gamificationList: YearlyInningsModelDataTwo? = null

    @SerializedName("gamification_insight")
    @Expose
    var gamificationInsight: YearlyInningsModelDataOne? = null

    @SerializedName("award")
    @Expose
    var award: YearlyInningsModelDataOne? = null

    @SerializedName("highlight")
    @Expose
    var highlight: YearlyInningsModelDataTwo? = null

    @SerializedName("insight")
    @Expose
    var insight: YearlyInningsModelDataTwo? = null

    @SerializedName("thank_you_message")
    @Expose
    var thankYouMessage: String? = null

    @SerializedName("share_message")
    @Expose
    var shareMessage: String? = null

    /**
     * Reads values back in the order writeToParcel wrote them, so storyYear, storyDuration and
     * storyBg come last even though they are declared first. A written null reads back as null, so
     * each field keeps its nullability across the trip.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        batting = parcel.readValue(YearlyInningsModelDataOne::class.java.classLoader) as YearlyInningsModelDataOne?
        bowling = parcel.readValue(YearlyInningsModelDataOne::class.java.classLoader) as YearlyInningsModelDataOne?
        gamificationList = parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataTwo?
        gamificationInsight = parcel.readValue(YearlyInningsModelDataOne::class.java.classLoader) as YearlyInningsModelDataOne?
        award = parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataOne?
        highlight = parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataTwo?
        insight = parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataTwo?
        thankYouMessage = parcel.readValue(String::class.java.classLoader) as String?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
        storyYear = parcel.readValue(String::class.java.classLoader) as String?
        storyDuration = parcel.readValue(Int::class.java.classLoader) as Int?
        storyBg = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Only the fifteen fields listed here cross the parcel, in this order, which the parcel
     * constructor mirrors one-for-one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(playerName)
        parcel.writeValue(profilePhoto)
        // Nested models go through writeValue as Parcelables, so each writes its class name and
        // its own contents and is rebuilt through its own CREATOR on read.
        parcel.writeValue(batting)
        parcel.writeValue(bowling)
        parcel.writeValue(gamificationList)
        parcel.writeValue(gamificationInsight)
        parcel.writeValue(award)
        parcel.writeValue(highlight)
        parcel.writeValue(insight)
        parcel.writeValue(thankYouMessage)
        parcel.writeValue(shareMessage)
        parcel.writeValue(storyYear)
        parcel.writeValue(storyDuration)
        parcel.writeValue(storyBg)
    }

    /**
     * Zero says the written contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static field Android looks up by that name to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<YearlyInningsModel> {
        override fun createFromParcel(parcel: Parcel): YearlyInningsModel {
            return YearlyInningsModel(parcel)
        }

        override fun newArray(size: Int): Array<YearlyInningsModel?> {
            return arrayOfNulls(size)
        }
    }

}
