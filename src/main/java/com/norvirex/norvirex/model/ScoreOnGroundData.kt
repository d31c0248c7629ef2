/*
 * Gson fills a row from the server's JSON keys, and the list adapter asks getItemType which layout
 * to use, which is decided by isGrid alone.
 */
package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * One row of "scores on this ground": a match with its highest score (list row), or a grid of
 * average scores (is_grid = 1, its values in data).
 */
class ScoreOnGroundData : MultiItemEntity {
    /**
     * Transient keeps Gson from reading or writing these per-object type constants.
     */
    @Transient
    val TYPE_LIST = 1
    @Transient
    val TYPE_GRID = 2

    @SerializedName("title")
    var title: String? = null

    @SerializedName("match_id")
    var matchId: Int? = null

    @SerializedName("team_a_id")
    var teamAId: Int? = null

    @SerializedName("team_b_id")
    var teamBId: Int? = null

    @SerializedName("team_a_name")
    var teamAName: String? = null

    @SerializedName("team_b_name")
    var teamBName: String? = null

    @SerializedName("highlight_team_id")
    var highlightTeamId: Int? = null

    @SerializedName("total_run")
    var totalRun: Int? = null

    @SerializedName("total_wicket")
    var totalWicket: Int? = null

    @SerializedName("over_played")
    var overPlayed: String? = null

    @SerializedName("match_inning")
    var matchInning: Int? = null

    @SerializedName("score_inning")
    var scoreInning: Int? = null

    /**
     * Defaults to 0, so a row without is_grid is a list row.
     */
    @SerializedName("is_grid")
    var isGrid: Int = 0

    @SerializedName("data")
    var data: List<TitleValueModel>? = null

    /**
     * Only exactly 1 picks TYPE_GRID (2); 0, a missing key or any other value gives TYPE_LIST (1).
     */
    override fun getItemType(): Int = if (isGrid == 1) TYPE_GRID else TYPE_LIST

    companion object {
        /**
         * Lets Java code call ScoreOnGroundData.newInstance() to get an empty row.
         */
        @JvmStatic
        fun newInstance(): ScoreOnGroundData = ScoreOnGroundData()
    }
}
