package com.norvirex.norvirex.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One team's toss record in the toss chart data; the screens read none of its fields. */
@Parcelize
class TeamToss : Parcelable
