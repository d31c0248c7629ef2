package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R as NorviRexR
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.google.gson.Gson
import com.google.gson.JsonObject

// Compares two teams: top bowlers, toss results and the batsman filters.
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null
    var textValue: String? = null
    var filterModels: ArrayList<FilterModel>? = null
    var custTypeface: Typeface? = null
    var teamA: Team? = null
    var teamB: Team? = null
    var firstStatistics: Statistics? = null
    var bestBowlerData: GraphDataBestBowler? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var secondStatistics: Statistics? = null
    var averageRunsModel: AverageRunsModel? = null

    // Loads the top bowlers of both teams and shows a card per team that has any.
    fun loadTopBowlerComparison() {
        // Needs an attached activity and both teamA and teamB set before the call; any of them
        // null throws here.
        val call = NorviRex.apiService.getTeamCompareTopBowler(
            AppUtils.getDeviceId(activity!!),
            NorviRex.getApp().accessToken2,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiClient.enqueue("getTeamTopBowlerComparison", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                // The callback can arrive after the fragment is detached; without this check the
                // later activity!! and view lookups would throw.
                if (!isAdded) {
                    return
                }

                // A non-null error skips all parsing and hides the whole top bowler card.
                if (error == null) {
                    gson = Gson()
                    AppLogger.log("getTeamTopBowlerComparison " + data!!.data.toString())

                    // This cast throws if the response data is not a JsonObject, before any
                    // parsing happens.
                    var jsonObject = data!!.data as JsonObject
                    // The payload is parsed from its string form into GraphDataBestBowler;
                    // graphConfig must be present or the title line below throws.
                    bestBowlerData = gson!!.fromJson(
                        data.data.toString(),
                        GraphDataBestBowler::class.java
                    )
                    (getCachedView(NorviRexR.id.lnrTopBowler) as LinearLayout).visibility = View.VISIBLE
                    (getCachedView(NorviRexR.id.tvTopBowler) as TextView).text = bestBowlerData!!.graphConfig!!.name

                    // A null or empty list for team A hides just that team's card, so one side can
                    // show while the other is gone.
                    if (bestBowlerData!!.teamA != null && bestBowlerData!!.teamA!!.isNotEmpty()) {
                        topBowlersA = TopBowlerAdapter(
                            activity!!,
                            R.layout.raw_top_player,
                            bestBowlerData!!.teamA
                        )
                        // Both team adapters get the same background and divider settings so the
                        // two columns look alike.
                        topBowlersA!!.backgroundColorRes = R.color.dark_bold_text
                        topBowlersA!!.hideDivider = true
                        (getCachedView(NorviRexR.id.rvTeamATopBowler) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(NorviRexR.id.rvTeamATopBowler) as RecyclerView?)!!.isNestedScrollingEnabled = false
                        (getCachedView(NorviRexR.id.rvTeamATopBowler) as RecyclerView?)!!.adapter = topBowlersA
                        (getCachedView(NorviRexR.id.tvTopBowlerTeamAName) as TextView).text = teamA!!.name
                        (getCachedView(NorviRexR.id.cardTeamATopBowler) as CardView?)!!.visibility = View.VISIBLE
                    } else {
                        (getCachedView(NorviRexR.id.cardTeamATopBowler) as CardView?)!!.visibility = View.GONE
                    }

                    // Same rule for team B, checked independently of team A.
                    if (bestBowlerData!!.teamB != null && bestBowlerData!!.teamB!!.isNotEmpty()) {
                        topBowlersB = TopBowlerAdapter(
                            activity!!,
                            R.layout.raw_top_player,
                            bestBowlerData!!.teamB
                        )
                        topBowlersB!!.backgroundColorRes = R.color.dark_bold_text
                        topBowlersB!!.hideDivider = true
                        (getCachedView(NorviRexR.id.rvTeamBTopBowler) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(NorviRexR.id.rvTeamBTopBowler) as RecyclerView?)!!.isNestedScrollingEnabled = false
                        (getCachedView(NorviRexR.id.rvTeamBTopBowler) as RecyclerView?)!!.adapter = topBowlersB
                        (getCachedView(NorviRexR.id.cardTeamBTopBowler) as CardView?)!!.visibility = View.VISIBLE
                        (getCachedView(NorviRexR.id.tvTopBowlerTeamBName) as TextView).text = teamB!!.name
                    } else {
                        (getCachedView(NorviRexR.id.cardTeamBTopBowler) as CardView?)!!.visibility = View.GONE
                    }

                    // The outer card hides only when both team lists are null or empty; if either
                    // team has bowlers it stays visible alongside that team's own card.
                    if ((bestBowlerData!!.teamA == null || bestBowlerData!!.teamA!!.isEmpty()) && (bestBowlerData!!.teamB == null || bestBowlerData!!.teamB!!.isEmpty())) {
                        (getCachedView(NorviRexR.id.cardTopBowler) as CardView?)!!.visibility = View.GONE
                    } else {
                        (getCachedView(NorviRexR.id.cardTopBowler) as CardView?)!!.visibility = View.VISIBLE
                    }

                } else {
                    // On error only the outer card is hidden; the per-team cards keep whatever
                    // state they had.
                    AppLogger.log("getTeamTopBowlerComparison err $error")
                    (getCachedView(NorviRexR.id.cardTopBowler) as CardView?)!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Fills the toss table for both teams from one model. The model and teamB must be non-null;
     * teamA may be null only for the first two fields, after which the !! on teamA throws.
     */
    fun showTossComparison(tossTeamA: TossCompareModel?) {
        (getCachedView(NorviRexR.id.tvWonTossTeamA) as TextView?)!!.text = tossTeamA!!.teamA?.wonToss
        (getCachedView(NorviRexR.id.tvWonMatchesTeamA) as TextView?)!!.text = tossTeamA.teamA?.wonMatches
        (getCachedView(NorviRexR.id.tvWonBatFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.wonBatFirst
        (getCachedView(NorviRexR.id.tvWonBallFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.wonFieldFirst
        (getCachedView(NorviRexR.id.tvWonPercTeamA) as TextView?)!!.text = tossTeamA.teamA!!.win
        (getCachedView(NorviRexR.id.tvLostTossTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostToss
        (getCachedView(NorviRexR.id.tvLostMatchesTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostMatches
        (getCachedView(NorviRexR.id.tvLostBatFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostBatFirst
        (getCachedView(NorviRexR.id.tvLostBallFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostFieldFirst
        (getCachedView(NorviRexR.id.tvLostPercTeamA) as TextView?)!!.text = tossTeamA.teamA!!.loss

        (getCachedView(NorviRexR.id.tvWonTossTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonToss
        (getCachedView(NorviRexR.id.tvWonMatchesTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonMatches
        (getCachedView(NorviRexR.id.tvWonBatFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonBatFirst
        (getCachedView(NorviRexR.id.tvWonBallFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonFieldFirst
        (getCachedView(NorviRexR.id.tvWonPercTeamB) as TextView?)!!.text = tossTeamA.teamB!!.win
        (getCachedView(NorviRexR.id.tvLostTossTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostToss
        (getCachedView(NorviRexR.id.tvLostMatchesTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostMatches
        (getCachedView(NorviRexR.id.tvLostBatFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostBatFirst
        (getCachedView(NorviRexR.id.tvLostBallFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostFieldFirst
        (getCachedView(NorviRexR.id.tvLostPercTeamB) as TextView?)!!.text = tossTeamA.teamB!!.loss

    }

    /**
     * Builds the batsman filter list once. An existing non-empty list is left untouched, so
     * repeated calls never add duplicates.
     */
    fun initFilters() {
        if (filterModels == null) {
            filterModels = ArrayList<FilterModel>()
        }

        filterModels?.let {
            // Entries go in a fixed order with only "All Batsmen" selected, so position 0 is the
            // default filter.
            if (filterModels!!.size == 0) {
                filterModels!!.add(FilterModel("All Batsmen", true))
                filterModels!!.add(FilterModel("Left Handed Batsmen", false))
                filterModels!!.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }
}
