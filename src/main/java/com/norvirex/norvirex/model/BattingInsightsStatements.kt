package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** Text statements of the batting insights, grouped by topic (title/value pairs). */
@Parcelize
class BattingInsightsStatements(
    @SerializedName("extras")
    @Expose
    var extras: List<TitleValueModel>? = null
) : Parcelable
