package com.norvirex.norvirex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** Which Pro charts the personalised screen shows: 1 shows the chart's page. */
@Parcelize
class ChartTypes(
    @SerializedName("out_type") @Expose var outType: Int = 0,
    @SerializedName("out_between_runs") @Expose var outBetweenRuns: Int = 0,
    @SerializedName("types_of_wicket") @Expose var typesOfWicket: Int = 0,
    @SerializedName("extras") @Expose var extras: Int = 0,
    @SerializedName("toss") @Expose var toss: Int = 0,
    @SerializedName("average_runs") @Expose var averageRuns: Int = 0,
    @SerializedName("attacking_batsmen") @Expose var attackingBatsmen: Int = 0,
    @SerializedName("wicket_taking_bowler") @Expose var wicketTakingBowler: Int = 0,
    @SerializedName("tournament_avg_score") @Expose var tournamentAvgScore: Int = 0,
    @SerializedName("tournament_win_ratio") @Expose var tournamentWinRatio: Int = 0,
    @SerializedName("quick_past_insights") @Expose var quickPastInsights: Int = 0,
    @SerializedName("quick_upcoming_insights") @Expose var quickUpcomingInsights: Int = 0
) : Parcelable
