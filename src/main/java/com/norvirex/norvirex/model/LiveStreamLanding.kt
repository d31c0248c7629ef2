/*
 * Holds the live-stream landing content that Gson fills from JSON using the @SerializedName keys,
 * and lets it travel between Android components as a Parcelable. writeToParcel flattens it, and
 * the Parcel constructor rebuilds it by reading in exactly the order written: eleven strings, the
 * plan list, the video list, two more strings, the payment int, then the error message. A Parcel
 * holds no field names, so changing the order or count in one method without the other shifts
 * every later value. The CREATOR companion is what Android calls to run the Parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiveStreamLanding() : Parcelable {
    @Expose
    @SerializedName("header_title")
    var headerTitle: String? = null

    /**
     * Gson sets this to null when the JSON holds an explicit null; writeToParcel sends that null
     * as 0, so after a parcel round trip it is never null.
     */
    @Expose
    @SerializedName("is_enable_for_payment")
    var isEnableForPayment: Int? = 0

    @Expose
    @SerializedName("media")
    var media: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("contact_number")
    var contactNumber: String? = null

    @Expose
    @SerializedName("terms_condition_title")
    var termsConditionTitle: String? = null

    @Expose
    @SerializedName("terms_condition_thank_you_msg")
    var termsConditionThankyouMsg: String? = null

    @Expose
    @SerializedName("terms_condition_para_1")
    var termsConditionPara1: String? = null

    @Expose
    @SerializedName("terms_condition_para_2")
    var termsConditionPara2: String? = null

    @Expose
    @SerializedName("terms_condition_helpline_text")
    var termsConditionHelplneText: String? = null

    @Expose
    @SerializedName("terms_condition_helpline_number")
    var termsConditionHelplneNumber: String? = null

    @Expose
    @SerializedName("plan_data")
    var planData: List<LiveSteamPlan>?= null

    /**
     * Starts as an empty list and stays that way when the key is missing, since Gson builds the
     * object through the no-arg constructor; an explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName("youtube_media")
    var liveStreamHelpVideo: List<InsightVideos>? = arrayListOf()

    @Expose
    @SerializedName("sub_header_title_1")
    var subHeaderTitleOne: String? = null

    @Expose
    @SerializedName("sub_header_title_2")
    var subHeaderTitleTwo: String? = null
    @Expose
    @SerializedName("error_msg")
    var errorMessage: String? = null


    constructor(parcel: Parcel) : this() {
        headerTitle = parcel.readString()
        media = parcel.readString()
        description = parcel.readString()
        title = parcel.readString()
        contactNumber = parcel.readString()
        termsConditionTitle = parcel.readString()
        termsConditionThankyouMsg = parcel.readString()
        termsConditionPara1 = parcel.readString()
        termsConditionPara2 = parcel.readString()
        termsConditionHelplneText = parcel.readString()
        termsConditionHelplneNumber = parcel.readString()
        planData = parcel.createTypedArrayList(LiveSteamPlan.CREATOR)
        liveStreamHelpVideo = parcel.createTypedArrayList(InsightVideos.CREATOR)
        subHeaderTitleOne = parcel.readString()
        subHeaderTitleTwo = parcel.readString()
        // Read here, after the sub-header titles rather than where the field is declared, because
        // writeToParcel writes it at this same place.
        isEnableForPayment = parcel.readInt()
        errorMessage=parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
        parcel.writeString(media)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(contactNumber)
        parcel.writeString(termsConditionTitle)
        parcel.writeString(termsConditionThankyouMsg)
        parcel.writeString(termsConditionPara1)
        parcel.writeString(termsConditionPara2)
        parcel.writeString(termsConditionHelplneText)
        parcel.writeString(termsConditionHelplneNumber)
        // writeTypedList stores the item count, or -1 for a null list, and the constructor's
        // createTypedArrayList turns -1 back into null.
        parcel.writeTypedList(planData)
        parcel.writeTypedList(liveStreamHelpVideo)
        parcel.writeString(subHeaderTitleOne)
        parcel.writeString(subHeaderTitleTwo)
        // Always written, since the parcel constructor always reads an int here
        parcel.writeInt(isEnableForPayment ?: 0)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<LiveStreamLanding> {
        override fun createFromParcel(parcel: Parcel): LiveStreamLanding {
            return LiveStreamLanding(parcel)
        }

        override fun newArray(size: Int): Array<LiveStreamLanding?> {
            return arrayOfNulls(size)
        }
    }
}
