package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger

class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    var typeface: Typeface? = null
    var teamA: Team? = null
    var teamB: Team? = null
    private lateinit var statistics: Statistics
    var bestBowlerGraphData: GraphDataBestBowler? = null
    var averageRunsModel: AverageRunsModel? = null

    var adapter: StatisticsAdapter? = null

    var bowlerStatistics: Statistics? = null
    var extras: Extras? = null
    var gson: Gson? = null

    fun loadExtrasComparison() {
        val call = NorviRex.apiClient.getTeamCompareExtras(AppUtils.getCurrentLocation(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiClient.enqueue("getTeamExtrasComparison", call, object : ApiCallback {
            override fun onResponse(apiError: ErrorResponse?, baseResponse: BaseResponse?) {
                // Callbacks can arrive after the fragment is detached; requireView() would throw
                // then, so all view work sits behind isAdded.
                if (isAdded) {
                    // On any API error the whole extras card is hidden rather than left showing
                    // stale or partial charts.
                    if (apiError != null) {
                        AppLogger.log("getTeamExtrasComparison err $apiError")
                        requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    AppLogger.log("getTeamExtrasComparison ${baseResponse!!.data.toString()}")

                    // This cast throws ClassCastException if data is not a JSON object; parsing
                    // below uses the string form instead.
                    val jsonObject = baseResponse.data as JsonObject
                    extras = gson!!.fromJson(baseResponse.data.toString(),Extras::class.java)

                    requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE

                    // A null or empty list for a team clears its chart and legend, blanks the
                    // total and hides that team's card, so nothing from an earlier load stays
                    // visible.
                    if (extras!!.teamA == null || extras!!.teamA!!.isEmpty()) {
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).clear()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).visibility = View.GONE
                        // ivShareExtras is shared by both teams, and the team B block runs after
                        // this, so team B's result decides its final visibility.
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamATotalRuns).text = ""
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility = View.GONE
                    } else {
                        // showExtrasPieChart fills the chart, the legend table and the total-runs
                        // text in one call, so all three views are passed together.
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).showExtrasPieChart(extras!!.teamA!!, requireView().findViewById(R.id.chartExtrasTeamALegend), requireView().findViewById(R.id.tvExtrasTeamATotalRuns))
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamAName).text = teamA!!.name
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility = View.VISIBLE
                    }

                    if (extras!!.teamB == null || extras!!.teamB!!.isEmpty()) {
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).clear()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamBTotalRuns).text = ""
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility = View.GONE
                    } else {
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).showExtrasPieChart(extras!!.teamB!!, requireView().findViewById(R.id.chartExtrasTeamBLegend), requireView().findViewById(R.id.tvExtrasTeamBTotalRuns))
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamBName).text = teamB!!.name
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility = View.VISIBLE
                    }
                    // The outer card hides only when both teams have no extras; if either side has
                    // data it stays visible with just that team's card shown.
                    if ((extras!!.teamA == null || extras!!.teamA!!.isEmpty()) && (extras!!.teamB == null || extras!!.teamB!!.isEmpty())) {
                        requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.VISIBLE
                    }
                    // Statements are rendered even when both teams are empty and the card is
                    // hidden.
                    showTitleValueList(extras!!.statementsTeamA, requireView().findViewById(R.id.rvExtrasTeamAStatement), requireView().findViewById(R.id.rawExtrasTeamADivider), 0)
                    showTitleValueList(extras!!.statementsTeamB, requireView().findViewById(R.id.rvExtrasTeamBStatement), requireView().findViewById(R.id.rawExtrasTeamBDivider), 0)
                }
            }
        })
    }

    /**
     * Stores head-to-head statistics; the lateinit property throws if read before this is called.
     */
    fun setStatistics(h2hStatistics: Statistics) {
        statistics = h2hStatistics
    }


    fun loadFaceOff() {
        // teamA, teamB and the activity must be set before calling, or the !! operators throw.
        val call = NorviRex.apiClient.getTeamCompareFaceoffData(AppUtils.getCurrentLocation(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiClient.enqueue("getTeamFaceOff", call, object : ApiCallback {
            override fun onResponse(apiError: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    // On error only the face-off card is hidden; lnrFaceOff and the statement list
                    // are left unchanged.
                    if (apiError != null) {
                        AppLogger.log("getTeamFaceOff err $apiError")
                        requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    AppLogger.log("getTeamFaceOff ${baseResponse!!.data.toString()}")
                    val jsonObject = baseResponse.data as JsonObject
                    // Gson returns null for an empty or JSON-null body, which the null check below
                    // handles.
                    bowlerStatistics = gson!!.fromJson(baseResponse.data.toString(),Statistics::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrFaceOff).visibility = View.VISIBLE
                    if (bowlerStatistics != null) {
                        // graphConfig must be present in the response; a null graphConfig throws
                        // here.
                        requireView().findViewById<TextView>(R.id.tvFaceOff).text=bowlerStatistics!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvFaceOff).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        // Nested scrolling is turned off so the list scrolls with the outer page
                        // instead of on its own.
                        requireView().findViewById<RecyclerView>(R.id.rvFaceOff).isNestedScrollingEnabled = false
                        // The adapter is given faceOffData and teamB from the parsed response, not
                        // the fragment's own teamB.
                        adapter = StatisticsAdapter(R.layout.raw_statistics, bowlerStatistics!!.faceOffData, bowlerStatistics!!.teamB, false)
                        requireView().findViewById<RecyclerView>(R.id.rvFaceOff).adapter = adapter
                        requireView().findViewById<TextView>(R.id.tvFaceOff).text=bowlerStatistics!!.graphConfig!!.name
                    } else {
                        requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                    }
                    // This runs outside the null check above, so a null bowlerStatistics throws
                    // here even though the card was hidden.
                    showTitleValueList(bowlerStatistics!!.statements, requireView().findViewById(R.id.rvFaceOffStatement), requireView().findViewById(R.id.rawFaceOffDivider), 0)
                }
            }
        })
    }
}
