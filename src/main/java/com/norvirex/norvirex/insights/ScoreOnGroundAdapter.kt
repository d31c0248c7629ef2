/*
 * Binds score-on-ground records in two layouts, chosen by each item's type. List rows show one
 * match's score, overs label and teams, while grid rows host a nested two-column RecyclerView
 * filled by an InsightsAdapter. onCreateDefViewHolder sets the grid layout manager once per
 * created holder, so convert only has to swap in the nested adapter. getOversLabel and toOrdinal
 * build the bracketed suffix for list rows.
 */
package com.norvirex.norvirex.insights

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScoreOnGroundData

class ScoreOnGroundAdapter(scoreOnGroundData: List<ScoreOnGroundData>) :
    BaseMultiItemQuickAdapter<ScoreOnGroundData, BaseViewHolder>(scoreOnGroundData) {

    /**
     * The type constants are read from a fresh ScoreOnGroundData instance, and each type maps to
     * its own row layout.
     */
    init {
        addItemType(ScoreOnGroundData.newInstance().TYPE_LIST, R.layout.raw_score_on_ground)
        addItemType(ScoreOnGroundData.newInstance().TYPE_GRID, R.layout.raw_score_on_ground_grid)

    }

    override fun convert(helper: BaseViewHolder, item: ScoreOnGroundData) {
        item.let {
            helper.setText(R.id.tvTitle, it.title.toString())
            var winningTeamTv: String? = ""

            if (helper.itemViewType == ScoreOnGroundData.newInstance().TYPE_LIST) {
                // The wicket count is added only when overPlayed is not "0". For example, totalRun
                // 150, totalWicket 6 and overPlayed 20 give "150/6", while overPlayed 0 gives just
                // "150".
                helper.setText(R.id.tvScore, it.totalRun.toString() + (if (it.overPlayed.toString().equals("0", true)) "" else "/" + it.totalWicket))
                helper.setText(R.id.tvOvers, getOversLabel(it))

                // winningTeamTv stays empty when highlightTeamId matches neither team id. It is
                // passed to AppUtils.highlightText together with the "A vs B" line.
                if (it.highlightTeamId == it.teamAId) {
                    winningTeamTv = it.teamAName
                } else if (it.highlightTeamId == it.teamBId) {
                    winningTeamTv = it.teamBName
                }

                helper.setText(
                    R.id.tvTeamName,
                    AppUtils.highlightText(
                        mContext,
                        it.teamAName.toString() + " vs " + it.teamBName.toString(),
                        winningTeamTv
                    )
                )

                helper.addOnClickListener(R.id.tvMatchScoreCard)
            } else if (helper.itemViewType == ScoreOnGroundData.newInstance().TYPE_GRID) {
                val recyclerViewInnings = helper.getView<RecyclerView>(R.id.rvAverageScore)

                if (recyclerViewInnings != null) {
                    // Grid items must carry non-null data, and the nested list is told to show
                    // dividers.
                    val insightsAdapter = InsightsAdapter(mContext, R.layout.raw_team_grid, it.data!!)
                    insightsAdapter.showDivider = true
                    recyclerViewInnings.adapter = insightsAdapter
                }
            }
            Unit
        }
    }

    /**
     * Only innings 1 to 4 get a suffix; for example, 3 gives "3rd". Null or any other number
     * yields an empty string.
     */
    fun toOrdinal(inning: Int?): String? {
        inning?.let {
            return when (it) {
                1 -> "1st"
                2 -> "2nd"
                3 -> "3rd"
                4 -> "4th"
                else -> ""
            }
        }

        return ""
    }

    /**
     * The label is empty when overPlayed is "0". Otherwise overPlayed 20 with matchInning 1 gives
     * "(20 Ov )", and matchInning 2 with scoreInning 3 gives "(Test -3rd Inning)". item must be
     * non-null.
     */
    fun getOversLabel(item: ScoreOnGroundData?): String {
        // Match inning 2 marks a Test match, labelled by its inning instead of overs
        return if (item!!.overPlayed.toString().equals("0", true)) {
            ""
        } else if (item!!.matchInning != 2) {
            "(" + item!!.overPlayed + " Ov )"
        } else {
            "(Test -" + toOrdinal(item!!.scoreInning) + " Inning)"
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        if (viewType == ScoreOnGroundData.newInstance().TYPE_GRID) {
            val recyclerViewInnings = baseViewHolder.getView<RecyclerView?>(R.id.rvAverageScore)
            recyclerViewInnings!!.layoutManager = GridLayoutManager(mContext, 2)
        }

        return baseViewHolder
    }
}
