package app.insights.compare

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.chart.ChartMarkerView
import app.logging.core.Logger
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.ArrayList

// Compares two teams: binds team A and B, loads the highest partnership comparison and shows the extras chart.
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    var typeface: Typeface? = null

    var teamA: Team? = null
    var teamB: Team? = null
    var topBatsManAdapter: TopBatsManAdapter? = null
    var compareStatisticsAdapter: StatisticsAdapter? = null
    var summaryStatisticsAdapter: StatisticsAdapter? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var statistics: Statistics? = null
    var compareStatistics: Statistics? = null
    var summaryStatistics: Statistics? = null
    var lastMatches: LastMatches? = null
    var graphDataBestBowler: GraphDataBestBowler? = null
    var averageRunsModel: AverageRunsModel? = null
    var extras: Extras? = null

    fun bindTeamA(
        team: Team?,
        averageStrikeRateBatting: String,
        averageEcoBowling: String,
        averageScore40Over: String,
        average80ScoreChase: String,
        average120Scores1stInning: String,
    ) {
        this.teamA = team
        // The 400 ms delay means the logo and name are set after this method returns; the activity
        // check runs again inside the delayed block because the fragment may have been detached by
        // then.
        Handler().postDelayed(
            {
                if (team != null && activity != null) {
                    if (AppUtils.isEmptyUrl(team.teamLogoUrl)) {
                        AppUtils.loadBlurImage(
                            activity,
                            "",
                            R.drawable.ic_placeholder_player
                            , null, -1, -1, imgTeamA
                        )
                    } else {
                        AppUtils.loadImage(
                            activity,
                            team.teamLogoUrl,
                            imgTeamA,
                            false,
                            false,
                            -1,
                            false,
                            null, "m", "team_logo/"
                        )
                    }
                    tvTeamAName!!.text = team.name
                }
            }, 400
        )

        // Re-binds team B when it was set before team A, so both sides end up drawn whichever bind
        // call comes first.
        if (teamB != null && activity != null)
            bindTeamB(teamB!!)
    }

    /**
     * Requires teamA, teamB and the activity to be non-null when called; each is dereferenced with
     * !! before the request is sent.
     */
    fun loadHighestPartnership() {
        val responseCall = NorviRex.apiService.getTeamComparePartnership(
            AppUtils.getSessionToken(activity!!),
            NorviRex.getApp().getAccessToken2(),
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiClient.request(
            "getHighestPartnershipComparison",
            responseCall,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                    // The response can arrive after the fragment is removed, so no view is touched
                    // unless it is still added.
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.error("getHighestPartnershipComparison err $error")
                        // On error the whole partnership card is hidden rather than showing
                        // partial or stale content.
                        cardHighestPartnership!!.visibility = View.GONE
                    } else {
                        gson = Gson()
                        Logger.error("getHighestPartnershipComparison ${result!!.getData().toString()}")
                        val partnership = result.getData() as JsonObject
                        // setPartnership is expected to store the parsed model in
                        // highestPartnershipModel, which the following lines read with !!;
                        // graphConfig must also be present or this throws.
                        setPartnership(
                            gson!!.fromJson(
                                result.getData().toString(),
                                HighestPartnershipModel::class.java
                            )
                        )
                        lnrHighestPartnership.visibility = View.VISIBLE
                        tvHighestPartnership.text = highestPartnershipModel!!.graphConfig!!.name
                        // Each team's card is shown only when its list has at least one entry; a
                        // null or empty list hides that team's card alone.
                        if (!highestPartnershipModel!!.teamA.isNullOrEmpty()) {
                            partnershipAdapterA = HighlightPartnershipAdapter(
                                R.layout.raw_highlights_best_duo,
                                highestPartnershipModel!!.teamA!!,
                                highestPartnershipModel!!.graphConfig!!
                            )
                            rvTeamAHighestPartnership!!.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            // Nested scrolling is off so the list scrolls with the enclosing
                            // screen instead of on its own.
                            rvTeamAHighestPartnership!!.isNestedScrollingEnabled = false
                            rvTeamAHighestPartnership!!.adapter = partnershipAdapterA
                            tvHighestPartnershipTeamAName.text = teamA!!.name
                            cardTeamAHighestPartnership!!.visibility = View.VISIBLE
                        } else {
                            cardTeamAHighestPartnership!!.visibility = View.GONE
                        }

                        if (!highestPartnershipModel!!.teamB.isNullOrEmpty()) {
                            partnershipAdapterB = HighlightPartnershipAdapter(
                                R.layout.raw_highlights_best_duo,
                                highestPartnershipModel!!.teamB!!,
                                highestPartnershipModel!!.graphConfig!!
                            )
                            rvTeamBHighestPartnership!!.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            rvTeamBHighestPartnership!!.isNestedScrollingEnabled = false
                            rvTeamBHighestPartnership!!.adapter = partnershipAdapterB
                            cardTeamBHighestPartnership!!.visibility = View.VISIBLE
                            tvHighestPartnershipTeamBName.text = teamB!!.name
                        } else {
                            cardTeamBHighestPartnership!!.visibility = View.GONE
                        }

                        // The outer card stays visible if either team has data and is hidden only
                        // when both lists are null or empty.
                        cardHighestPartnership!!.visibility =
                            if (!highestPartnershipModel!!.teamA.isNullOrEmpty() || !highestPartnershipModel!!.teamB.isNullOrEmpty()) View.VISIBLE else View.GONE

                    }
                }
            }
        )
    }

    /**
     * Every item must have non-null extraRuns and type; a null in either throws. An empty list
     * gives a total of 0 and no pie entries.
     */
    fun showExtrasChart(
        pieChart: PieChart,
        extraGraphModel: List<ExtraGraphModel>,
        extraLayout: TableLayout,
        extraNameValue: TextView?
    ) {
        val entries = ArrayList<PieEntry>()
        var totalExtra = 0
        // Each slice uses the run count as its value, the type as its label and "type : runs" as
        // its data, e.g. runs 7 of type "wd" gives label "wd" and data "wd : 7"; the total sums
        // all runs, e.g. 7 + 3 = 10.
        extraGraphModel.forEachIndexed { _, extraGraphModel ->
            totalExtra += extraGraphModel.extraRuns!!
            entries.add(
                PieEntry(
                    extraGraphModel.extraRuns!!.toFloat(),
                    extraGraphModel.type!!,
                    "${extraGraphModel.type!!} : ${extraGraphModel.extraRuns!!}"
                )
            )
        }
        // extraNameValue must be non-null here.
        extraNameValue!!.text = "$totalExtra"
        showExtrasPieChart(pieChart, entries, extraLayout)
        // The marker is attached after the chart is filled so tapping a slice shows its value.
        pieChart.setDrawMarkers(true)
        val mv = ChartMarkerView(activity!!)
        mv.chartView = pieChart  // For bounds control
        pieChart.marker = mv
    }


}
