package com.norvirex.norvirex.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The summary of an inning ("summary"); the screens read none of its fields. */
@Parcelize
class Summary : Parcelable
