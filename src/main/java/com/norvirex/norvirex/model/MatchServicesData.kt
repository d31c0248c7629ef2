package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A match official (umpire, scorer, commentator) the user can rate after a match. rating and
 * comment hold the user's entry; headerTitle is set on the first row of each group.
 */
@Parcelize
class MatchServicesData(
    @SerializedName("service_id") @Expose var serviceId: Int? = null,
    @SerializedName("match_service_type_name") @Expose var matchServiceTypeName: String? = null,
    @SerializedName("name") @Expose var name: String? = null,
    @SerializedName("profile_photo") @Expose var profilePhoto: String? = null,
    @SerializedName("rating_id") @Expose var ratingId: Int? = null,
    @SerializedName("rating") @Expose var rating: Float? = null,
    @SerializedName("comment") @Expose var comment: String? = null,
    var headerTitle: String? = null,
    @SerializedName("ground_id") @Expose var groundId: Int? = null,
    @SerializedName("media") @Expose var media: String? = null
) : Parcelable
