package com.norvirex.norvirex.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One team's score in a match score ("team_a"/"team_b"); the screens read none of its fields. */
@Parcelize
class TeamScore : Parcelable
