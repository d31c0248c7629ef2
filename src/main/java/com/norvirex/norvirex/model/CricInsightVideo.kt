package com.norvirex.norvirex.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The videos block of the Pro content ("cric_videos"); the screens read none of its fields. */
@Parcelize
class CricInsightVideo : Parcelable
