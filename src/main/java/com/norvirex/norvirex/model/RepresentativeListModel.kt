package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** An official of an association: name, city, designation, photo and his services profile. */
@Parcelize
class RepresentativeListModel(
    @SerializedName("name") @Expose var name: String? = null,
    @SerializedName("city_name") @Expose var cityName: String? = null,
    @SerializedName("designation") @Expose var designation: String? = null,
    @SerializedName("photo") @Expose var photo: String? = null,
    @SerializedName("service_id") @Expose var serviceId: Int? = null
) : Parcelable
