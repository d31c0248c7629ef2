package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The limits of a post's form: title and description lengths, the number of tags, and when tag
 * suggestions are searched (after so many characters, with a delay in half seconds).
 */
@Parcelize
class SettingData(
    @SerializedName("titlecharlimit") var titlecharlimit: Int? = null,
    @SerializedName("titlecharminlimit") var titlecharminlimit: Int? = null,
    @SerializedName("desccharlimit") var desccharlimit: Int? = null,
    @SerializedName("desccharminlimit") var desccharminlimit: Int? = null,
    @SerializedName("tagselectionlimit") var tagselectionlimit: Int? = null,
    @SerializedName("tag_search_char_limit") var tagSearchCharLimit: Int? = null,
    @SerializedName("tag_search_char_duration") var tagSearchCharDuration: Int? = null
) : Parcelable
