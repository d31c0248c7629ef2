package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.logging.core.AppLogger

/**
 * Compares two teams side by side; each load call fills one chart card independently, so the cards
 * may appear in any order as responses arrive.
 */
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private lateinit var bestBowlerData: GraphDataBestBowler
    private var teamA: Team? = null
    private var teamB: Team? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var runsGraphModel: TypeOfRunsGraphModel? = null
    private var batsmanStatistics: Statistics? = null
    private var statistics: Statistics? = null
    private var averageRunsA: AverageRunsModel? = null

    private var typeface: Typeface? = null

    fun getRunsGraphModel(): TypeOfRunsGraphModel? {
        return runsGraphModel
    }

    // Loads the average runs given by both teams and binds them to the chart card, hiding the card on error or missing graph data
    fun loadAvgRunsGiven() {
        // teamA and teamB must both be set and the fragment attached before this is called, since
        // the ids and device id are force-unwrapped when the request is built.
        ApiClient.enqueue("getAvgRunsGivenComparison",
                NorviRex.apiService.getTeamCompareAvgRunGiven(AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // The callback can arrive after the fragment is detached; without this
                        // check requireView() below would throw because there is no view.
                        if (!isAdded) {
                            return
                        }
                        // On any error the whole card is hidden; the inner layout and axis labels
                        // keep whatever state they had from earlier.
                        if (error != null) {
                            AppLogger.w("getAvgRunsGivenComparison err $error")
                            requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility = View.GONE
                            return
                        }

                        // A fresh Gson is stored on every response, replacing any instance set
                        // before.
                        setGson(Gson())
                        // response is assumed non-null whenever error is null; a null pair would
                        // throw here.
                        AppLogger.w("getAvgRunsGivenComparison ${response!!.data.toString()}")
                        (response.data as JsonObject).let {
                            // The whole data object is parsed again from its string form; the
                            // JsonObject cast above only ensures data is an object, and a
                            // non-object payload throws ClassCastException instead of reaching
                            // this parse.
                            setAverageRunsA(getGson()!!.fromJson<AverageRunsModel>(response.data.toString(), AverageRunsModel::class.java))
                            val lnrAvgRunsGiven: LinearLayout = requireView().findViewById(R.id.lnrAvgRunsGiven)
                            // The inner layout is shown even when the card itself ends up hidden
                            // in the else branch below.
                            lnrAvgRunsGiven.visibility = View.VISIBLE
                            // graphConfig is force-unwrapped in this branch, so a response with
                            // graphData but no graphConfig throws here rather than hiding the
                            // card.
                            if (getAverageRuns()!!.graphData != null) {
                                requireView().findViewById<ViewGroup>(R.id.chartAvgRunGiven).visibility = View.VISIBLE
                                showAverageRunsChart(this@TeamComparisonFragment, requireView().findViewById(R.id.chartAvgRunGiven), requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunGivenTeamBName), requireView().findViewById(R.id.ivArrowAvgRunGiven), getAverageRuns()!!, true, true, com.norvirex.cau.R.string.avg_runs_marker)
                                requireView().findViewById<TextView>(R.id.tvAvgRunGiven).text = getAverageRuns()!!.graphConfig!!.name
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).text = getAverageRuns()!!.graphConfig!!.xAxisText
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).text = getAverageRuns()!!.graphConfig!!.yAxisText
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility = View.VISIBLE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunGiven).visibility = View.VISIBLE
                                showGraphs(this@TeamComparisonFragment, requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunGivenTeamBName), requireView().findViewById(R.id.ivAvgRunGivenLegendTeamA),
                                        requireView().findViewById(R.id.ivAvgRunGivenLegendTeamB), getAverageRuns()!!.graphConfig!!)
                                // 8 is Paint.UNDERLINE_TEXT_FLAG; assigning rather than OR-ing
                                // replaces any other paint flags the text view had.
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamAName).paintFlags = 8//underline
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamBName).paintFlags = 8//underline
                                requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility = View.VISIBLE

                            } else {
                                // A chart bound by an earlier response keeps its entries until
                                // cleared, so a later response without graph data must wipe it
                                // before the card is hidden.
                                requireView().findViewById<BarChart>(R.id.chartAvgRunGiven).clear()
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility = View.GONE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility = View.GONE
                                // The share icon is made INVISIBLE rather than GONE so it keeps
                                // its space in the layout, unlike the axis labels.
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunGiven).visibility = View.INVISIBLE

                                requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility = View.GONE

                            }
                        }
                    }
                })
    }

    // Loads the average runs scored by both teams and binds them to the chart card, hiding the card on error or missing graph data
    fun loadAvgRunsScored() {
        // Same preconditions as loadAvgRunsGiven: teamA, teamB and the activity must all be
        // non-null at call time.
        ApiClient.enqueue("getAvgRunsScoredComparison",
                NorviRex.apiService.getTeamCompareAvgRunScored(AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // Guards against a response arriving after the fragment has been detached,
                        // when requireView() would throw.
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            AppLogger.w("getAvgRunsScoredComparison err $error")
                            requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility = View.GONE
                            return
                        }

                        setGson(Gson())
                        AppLogger.w("getAvgRunsScoredComparison ${response!!.data.toString()}")
                        (response.data as JsonObject).let {
                            // Scored results go through setAverageRunsB and are read back through
                            // getAverageRunsScored; the two calls must refer to the same stored
                            // model or the null check below tests stale data.
                            setAverageRunsB(getGson()!!.fromJson<AverageRunsModel>(response.data.toString(), AverageRunsModel::class.java))
                            val lnrAvgRunsScored: LinearLayout = requireView().findViewById(R.id.lnrAvgRunScored)
                            lnrAvgRunsScored.visibility = View.VISIBLE
                            if (getAverageRunsScored()!!.graphData != null) {
                                requireView().findViewById<ViewGroup>(R.id.chartAvgRunScored).visibility = View.VISIBLE
                                showAverageRunsChart(this@TeamComparisonFragment, requireView().findViewById(R.id.chartAvgRunScored), requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunScoredTeamBName), requireView().findViewById(R.id.ivArrowAvgRunScored), getAverageRunsScored()!!, true, true, com.norvirex.cau.R.string.avg_runs_marker)
                                requireView().findViewById<TextView>(R.id.tvAvgRunScored).text = getAverageRunsScored()!!.graphConfig!!.name
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).text = getAverageRunsScored()!!.graphConfig!!.xAxisText
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).text = getAverageRunsScored()!!.graphConfig!!.yAxisText
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility = View.VISIBLE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunScored).visibility = View.VISIBLE
                                showGraphs(this@TeamComparisonFragment, requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunScoredTeamBName), requireView().findViewById(R.id.ivAvgRunScoredLegendTeamA),
                                        requireView().findViewById(R.id.ivAvgRunScoredLegendTeamB), getAverageRunsScored()!!.graphConfig!!)
                                // 8 replaces all paint flags with underline only.
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName).paintFlags = 8//underline
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName).paintFlags = 8//underline
                                requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility = View.VISIBLE

                            } else {
                                // Clears entries left from a previous successful response so they
                                // cannot reappear if the card is shown again.
                                requireView().findViewById<BarChart>(R.id.chartAvgRunScored).clear()
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility = View.GONE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility = View.GONE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunScored).visibility = View.INVISIBLE

                                requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility = View.GONE
                            }
                        }
                    }
                })
    }

}
